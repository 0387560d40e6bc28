// Stand-in for com.e1c.g5rt.server.appmanager.app.api: whether an application's live state is known.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

/** Tells whether the live state of an application may be shown. */
public interface ApplicationAvailability {
    boolean isAvailable(G5ApplicationId id);
}
