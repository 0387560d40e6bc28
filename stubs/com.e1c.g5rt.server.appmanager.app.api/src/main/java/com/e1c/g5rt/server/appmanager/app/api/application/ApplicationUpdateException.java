// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a failed update of an application.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A failed update of an application. */
public class ApplicationUpdateException extends AppManagerException {
}
