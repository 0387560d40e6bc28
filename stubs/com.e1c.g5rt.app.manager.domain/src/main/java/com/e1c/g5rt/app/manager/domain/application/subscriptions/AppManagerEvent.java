// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a state change of the application manager.
package com.e1c.g5rt.app.manager.domain.application.subscriptions;

/** The application manager itself started or is stopping. */
public interface AppManagerEvent extends IEvent {
    /** How the application manager's state changed. */
    enum AppManagerStateChangeType {
        STARTED, STOPPING
    }

    AppManagerStateChangeType getChangeType();
}
