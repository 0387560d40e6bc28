/*
 * JSON envelope for one notification: the subscription id under subscription-id and its events
 * under events.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.ArrayList;
import java.util.List;

public class NotificationDto {

  private final String subscriptionId;
  private final List<EventDto> events;

  public NotificationDto(String subscriptionId, List<EventDto> events) {
    this.subscriptionId = subscriptionId;
    // Copies the list, so later changes to the caller's list do not reach this object. A null list
    // throws NullPointerException.
    this.events = new ArrayList<>(events);
  }

  @JsonGetter("subscription-id")
  public String getSubscriptionId() {
    return subscriptionId;
  }

  @JsonGetter("events")
  public List<EventDto> getEvents() {
    return events;
  }
}
