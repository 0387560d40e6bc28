// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a batch of events for a subscription.
package com.e1c.g5rt.app.manager.domain.application.subscriptions;

import java.util.List;

/** The events, in order, sent to one subscription. */
public final class Notification {
    private final String subscriptionId;
    private final List<IEvent> events;

    public Notification(String subscriptionId, List<IEvent> events) {
        this.subscriptionId = subscriptionId;
        this.events = events;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public List<IEvent> getEvents() {
        return events;
    }
}
