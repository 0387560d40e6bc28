// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the requests running in an application.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

/** Lists and interrupts the requests running in an application. */
public interface ApplicationRequestService {
    Iterable<RequestDescription> getRequests(G5ApplicationId id);

    /** Interrupts the request; one that does not run throws ApplicationRequestException. */
    void interrupt(G5ApplicationId id, String requestId);
}
