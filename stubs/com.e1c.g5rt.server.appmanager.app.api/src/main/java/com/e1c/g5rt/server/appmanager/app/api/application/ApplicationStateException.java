// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a change that failed because of the application's state.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A change that failed because of the application's state. */
public class ApplicationStateException extends AppManagerException {
    public ApplicationStateException(String message) {
        super(message);
    }
}
