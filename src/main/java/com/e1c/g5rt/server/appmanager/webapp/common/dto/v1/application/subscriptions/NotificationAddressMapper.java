package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.NotificationAddress;

public final class NotificationAddressMapper {

  @Nonnull
  public static NotificationAddress toDomainAddress(NotificationAddressDto notificationAddress) {
    // Fields are copied one to one; any validation is left to the domain builder.
    return NotificationAddress.builder()
        .setProtocol(notificationAddress.getProtocol())
        .setAddress(notificationAddress.getAddress())
        .setPort(notificationAddress.getPort())
        .setPath(notificationAddress.getPath())
        .setClientId(notificationAddress.getClientId())
        .setClientSecret(notificationAddress.getClientSecret())
        .build();
  }

  @Nonnull
  public static NotificationAddressDto toAddressDto(NotificationAddress notificationAddress) {

    // Exposes the client secret of the domain address in the resulting DTO.
    return new NotificationAddressDto(
        notificationAddress.getProtocol(),
        notificationAddress.getAddress(),
        notificationAddress.getPort(),
        notificationAddress.getPath(),
        notificationAddress.getClientId(),
        notificationAddress.getClientSecret()
    );
  }

  private NotificationAddressMapper() {
  }
}
