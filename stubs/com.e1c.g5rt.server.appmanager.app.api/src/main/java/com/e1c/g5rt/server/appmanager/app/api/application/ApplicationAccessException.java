// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a failed access to an application's resources.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A failed access to an application's resources. */
public class ApplicationAccessException extends AppManagerException {
}
