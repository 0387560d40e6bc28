// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the base of the application manager's exceptions.
package com.e1c.g5rt.server.appmanager.app.api;

/** A refusal or failure of the application manager; its message is shown to the client. */
public class AppManagerException extends RuntimeException {
    /** For the failures that the project maps but this stand-in never raises. */
    protected AppManagerException() {
    }

    public AppManagerException(String message) {
        super(message);
    }
}
