// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's service bus status.
package com.e1c.g5rt.app.manager.domain.application.read;

/** The state of an application's service bus link and its requests in progress. */
public final class EsbInfo {
    private final String state;
    private final int esbRequestsInProgress;

    public EsbInfo(String state, int esbRequestsInProgress) {
        this.state = state;
        this.esbRequestsInProgress = esbRequestsInProgress;
    }

    public String getState() {
        return state;
    }

    public int getEsbRequestsInProgress() {
        return esbRequestsInProgress;
    }
}
