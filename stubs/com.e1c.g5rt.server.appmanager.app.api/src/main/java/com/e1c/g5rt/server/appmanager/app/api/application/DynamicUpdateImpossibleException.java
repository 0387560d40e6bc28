// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a project change that cannot be applied dynamically.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A project change that cannot be applied dynamically. */
public class DynamicUpdateImpossibleException extends AppManagerException {
    public DynamicUpdateImpossibleException(String message) {
        super(message);
    }
}
