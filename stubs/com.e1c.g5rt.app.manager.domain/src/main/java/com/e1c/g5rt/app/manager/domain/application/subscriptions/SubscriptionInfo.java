// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a subscription.
package com.e1c.g5rt.app.manager.domain.application.subscriptions;

/** A subscription with the address that its notifications go to. */
public final class SubscriptionInfo {
    private final String subscriptionId;
    private final NotificationAddress address;

    public SubscriptionInfo(String subscriptionId, NotificationAddress address) {
        this.subscriptionId = subscriptionId;
        this.address = address;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public NotificationAddress getAddress() {
        return address;
    }
}
