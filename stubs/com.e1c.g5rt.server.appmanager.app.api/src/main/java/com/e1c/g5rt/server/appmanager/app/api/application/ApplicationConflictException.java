// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a request that the current data refuses: a stale version, a taken id, a bad value.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A request that the current data refuses: a stale version, a taken id, a bad value. */
public class ApplicationConflictException extends AppManagerException {
    public ApplicationConflictException(String message) {
        super(message);
    }
}
