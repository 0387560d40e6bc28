/*
 * Request body for creating a subscription, which Jackson reads from notification-address and an
 * optional check-connection flag.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class SubscriptionRequestDto {

  private final NotificationAddressDto notificationAddress;
  private final Boolean checkConnection;

  @JsonCreator
  public SubscriptionRequestDto(
      @JsonProperty("notification-address") NotificationAddressDto notificationAddress,
      @Nullable @JsonProperty("check-connection") Boolean checkConnection) {

    this.notificationAddress = notificationAddress;
    this.checkConnection = checkConnection;
  }

  public NotificationAddressDto getNotificationAddress() {
    return notificationAddress;
  }

  /**
   * A missing or null check-connection counts as false, so only an explicit true turns the
   * connection check on.
   */
  public boolean isCheckConnection() {
    return checkConnection == null ? false : checkConnection.booleanValue();
  }

  @Override
  public String toString() {
    // Prints the address through its own toString, so the client secret shows only as a mask.
    StringBuilder result = new StringBuilder("SubscriptionRequestDto [");
    result.append(", notificationAddress=[").append(notificationAddress).append(']');
    result.append(", checkConnection=[").append(checkConnection).append(']');
    result.append(']');

    return result.toString();
  }
}
