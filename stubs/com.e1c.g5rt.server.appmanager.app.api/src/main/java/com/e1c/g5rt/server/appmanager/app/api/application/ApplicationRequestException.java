// Stand-in for com.e1c.g5rt.server.appmanager.app.api: an unknown request running in an application.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** An unknown request running in an application. */
public class ApplicationRequestException extends AppManagerException {
    public ApplicationRequestException(String message) {
        super(message);
    }
}
