// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a project that an application cannot take.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A project that an application cannot take. */
public class ApplicationProjectException extends AppManagerException {
    public ApplicationProjectException(String message) {
        super(message);
    }
}
