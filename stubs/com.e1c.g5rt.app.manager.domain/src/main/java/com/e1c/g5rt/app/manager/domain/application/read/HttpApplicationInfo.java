// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's HTTP service status.
package com.e1c.g5rt.app.manager.domain.application.read;

/** The state of an application's HTTP service and its requests in progress. */
public final class HttpApplicationInfo {
    private final String state;
    private final int httpRequestsInProgress;

    public HttpApplicationInfo(String state, int httpRequestsInProgress) {
        this.state = state;
        this.httpRequestsInProgress = httpRequestsInProgress;
    }

    public String getState() {
        return state;
    }

    public int getHttpRequestsInProgress() {
        return httpRequestsInProgress;
    }
}
