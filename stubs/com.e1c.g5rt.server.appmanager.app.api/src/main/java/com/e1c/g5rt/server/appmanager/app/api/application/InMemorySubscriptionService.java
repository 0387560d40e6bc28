// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the subscriptions, held in memory; sending is not rebuilt.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.ApplicationStateChangedEvent;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.EventType;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.IEvent;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.Notification;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.NotificationAddress;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.SubscriptionInfo;
import com.e1c.g5rt.server.appmanager.app.api.ApplicationOperationException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * The subscriptions, held in memory in the order they were made. Subscribing answers the current state of each
 * application; sending later notifications to the listener is the server's business and is not rebuilt here.
 */
@Component
public class InMemorySubscriptionService implements SubscriptionService {
    private static final int CONNECT_TIMEOUT_MILLIS = 3000;

    private final Map<String, SubscriptionInfo> subscriptions = new LinkedHashMap<>();
    private final ApplicationInfoService applications;

    public InMemorySubscriptionService(ApplicationInfoService applications) {
        this.applications = applications;
    }

    @Override
    public Notification subscribe(SubscriptionRequestBuilder request) {
        NotificationAddress address = request.getAddress();
        if (request.isCheckConnection()) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address.getAddress(), address.getPort()), CONNECT_TIMEOUT_MILLIS);
            } catch (IOException e) {
                throw new ApplicationDependencyException("Cannot connect to " + address.getAddress() + ":"
                        + address.getPort() + ": " + e.getMessage());
            }
        }
        String id = UUID.randomUUID().toString();
        synchronized (this) {
            subscriptions.put(id, new SubscriptionInfo(id, address));
        }
        List<IEvent> events = new ArrayList<>();
        for (ApplicationInfo info : applications.getApplicationInfos()) {
            events.add(new ApplicationStateChangedEvent(EventType.APP_STATE_CHANGE,
                    info.getApplicationSettings().applicationId().serializeToString(),
                    info.getApplicationSettings().publicationUri(), info.getApplicationState().getState(),
                    info.getApplicationProjectState(), info.getApplicationDataState()));
        }
        return new Notification(id, events);
    }

    @Override
    public synchronized Iterable<SubscriptionInfo> getSubscriptions() {
        return List.copyOf(subscriptions.values());
    }

    @Override
    public synchronized void delete(String subscriptionId) {
        if (subscriptions.remove(subscriptionId) == null) {
            throw new ApplicationOperationException("Subscription " + subscriptionId + " is not found");
        }
    }
}
