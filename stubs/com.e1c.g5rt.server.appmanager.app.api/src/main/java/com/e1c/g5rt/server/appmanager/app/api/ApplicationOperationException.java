// Stand-in for com.e1c.g5rt.server.appmanager.app.api: an operation of the manager that failed or is unknown.
package com.e1c.g5rt.server.appmanager.app.api;

/** An operation of the manager that failed or is unknown. */
public class ApplicationOperationException extends AppManagerException {
    public ApplicationOperationException(String message) {
        super(message);
    }
}
