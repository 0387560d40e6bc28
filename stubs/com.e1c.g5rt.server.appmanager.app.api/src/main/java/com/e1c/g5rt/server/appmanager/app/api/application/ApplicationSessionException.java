// Stand-in for com.e1c.g5rt.server.appmanager.app.api: an unknown session of an application.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** An unknown session of an application. */
public class ApplicationSessionException extends AppManagerException {
}
