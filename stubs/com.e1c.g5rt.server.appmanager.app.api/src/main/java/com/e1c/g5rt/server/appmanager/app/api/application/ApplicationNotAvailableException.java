// Stand-in for com.e1c.g5rt.server.appmanager.app.api: an application that cannot serve the request now.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** An application that cannot serve the request now. */
public class ApplicationNotAvailableException extends AppManagerException {
}
