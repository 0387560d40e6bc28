// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's background jobs status.
package com.e1c.g5rt.app.manager.domain.application.read;

/** The number of an application's background jobs in progress. */
public final class BackgroundJobInfo {
    private final int backgroundJobRequestsInProgress;

    public BackgroundJobInfo(int backgroundJobRequestsInProgress) {
        this.backgroundJobRequestsInProgress = backgroundJobRequestsInProgress;
    }

    public int getBackgroundJobRequestsInProgress() {
        return backgroundJobRequestsInProgress;
    }
}
