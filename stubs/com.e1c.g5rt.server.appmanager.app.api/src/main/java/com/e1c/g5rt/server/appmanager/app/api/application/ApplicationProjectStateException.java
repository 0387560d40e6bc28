// Stand-in for com.e1c.g5rt.server.appmanager.app.api: an application whose project state does not allow the request.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** An application whose project state does not allow the request. */
public class ApplicationProjectStateException extends AppManagerException {
    public ApplicationProjectStateException(String message) {
        super(message);
    }
}
