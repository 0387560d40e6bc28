// Stand-in for com.e1c.g5rt.server.appmanager.app.api: an application that the manager does not hold.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** An application that the manager does not hold. */
public class ApplicationNotFoundException extends AppManagerException {
    public ApplicationNotFoundException(G5ApplicationId id) {
        super("Application " + id + " is not found");
    }
}
