// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a state change of the application manager.
package com.e1c.g5rt.app.manager.domain.application.subscriptions;

/** The application manager itself started or is stopping. */
public final class AppManagerEvent implements IEvent {
    /** How the application manager's state changed. */
    public enum AppManagerStateChangeType {
        STARTED, STOPPING
    }

    private final AppManagerStateChangeType changeType;

    public AppManagerEvent(AppManagerStateChangeType changeType) {
        this.changeType = changeType;
    }

    @Override
    public EventType getEventType() {
        return EventType.APP_MANAGER_STATE_CHANGE;
    }

    public AppManagerStateChangeType getChangeType() {
        return changeType;
    }
}
