/*
 * Response body describing an existing subscription: its id under subscription-id and its address
 * under notification-address. The client secret stays out of that nested object because
 * NotificationAddressDto ignores it on output.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.fasterxml.jackson.annotation.JsonGetter;

public final class SubscriptionInfoDto {

  private final String subscriptionId;
  private final NotificationAddressDto notificationAddress;

  public SubscriptionInfoDto(
      String subscriptionId,
      NotificationAddressDto notificationAddress) {

    this.subscriptionId = subscriptionId;
    this.notificationAddress = notificationAddress;
  }

  @JsonGetter("subscription-id")
  public String getSubscriptionId() {
    return subscriptionId;
  }

  @JsonGetter("notification-address")
  public NotificationAddressDto getNotificationAddress() {
    return notificationAddress;
  }
}
