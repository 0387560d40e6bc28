// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's job scheduler status.
package com.e1c.g5rt.app.manager.domain.application.read;

/** The state of an application's job scheduler. */
public final class SchedulerInfo {
    private final String state;

    public SchedulerInfo(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
