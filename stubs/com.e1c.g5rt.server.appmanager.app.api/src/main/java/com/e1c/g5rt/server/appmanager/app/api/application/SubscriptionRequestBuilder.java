// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a subscription request, which is its own builder.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.app.manager.domain.application.subscriptions.NotificationAddress;

/** The listener's address, and whether the manager checks that it can connect to it first. */
public final class SubscriptionRequestBuilder {
    private final NotificationAddress address;
    private boolean checkConnection;

    private SubscriptionRequestBuilder(NotificationAddress address) {
        this.address = address;
    }

    public static SubscriptionRequestBuilder builder(NotificationAddress address) {
        return new SubscriptionRequestBuilder(address);
    }

    public SubscriptionRequestBuilder setCheckConnection(boolean checkConnection) {
        this.checkConnection = checkConnection;
        return this;
    }

    public SubscriptionRequestBuilder build() {
        return this;
    }

    public NotificationAddress getAddress() {
        return address;
    }

    public boolean isCheckConnection() {
        return checkConnection;
    }
}
