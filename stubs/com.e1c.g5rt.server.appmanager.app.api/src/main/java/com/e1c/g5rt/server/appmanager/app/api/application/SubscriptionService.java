// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the subscriptions to the application manager's events.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.app.manager.domain.application.subscriptions.Notification;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.SubscriptionInfo;

/** Subscribes listeners to the applications' events, lists and deletes the subscriptions. */
public interface SubscriptionService {
    /** Adds the subscription and answers its id with an event for each application's current state. */
    Notification subscribe(SubscriptionRequestBuilder request);

    Iterable<SubscriptionInfo> getSubscriptions();

    void delete(String subscriptionId);
}
