// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a service that an application depends on and that failed.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A service that an application depends on and that failed. */
public class ApplicationDependencyException extends AppManagerException {
    public ApplicationDependencyException(String message) {
        super(message);
    }
}
