// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the kinds of notified event.
package com.e1c.g5rt.app.manager.domain.application.subscriptions;

/** The kind of an event sent to subscribers. */
public enum EventType {
    APP_STATE_CHANGE, APP_STOP, APP_DELETE, APP_MANAGER_STATE_CHANGE
}
