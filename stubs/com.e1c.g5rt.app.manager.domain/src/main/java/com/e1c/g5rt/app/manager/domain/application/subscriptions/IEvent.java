// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an event sent to subscribers.
package com.e1c.g5rt.app.manager.domain.application.subscriptions;

/** One event inside a notification. */
public interface IEvent {
    EventType getEventType();
}
