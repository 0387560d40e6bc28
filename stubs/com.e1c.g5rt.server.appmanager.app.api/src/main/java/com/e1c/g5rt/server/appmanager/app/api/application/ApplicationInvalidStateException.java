// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a request that the application's state does not allow.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A request that the application's state does not allow. */
public class ApplicationInvalidStateException extends AppManagerException {
}
