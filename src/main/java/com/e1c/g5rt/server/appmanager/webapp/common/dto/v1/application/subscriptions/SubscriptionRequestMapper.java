/*
 * Turns a SubscriptionRequestDto into the domain SubscriptionRequestBuilder.
 * NotificationAddressMapper maps the address, and the check-connection flag arrives already
 * resolved to false when it is absent.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.app.api.application.SubscriptionRequestBuilder;

public final class SubscriptionRequestMapper {

  @Nonnull
  public static SubscriptionRequestBuilder toDomainRequest(SubscriptionRequestDto request) {
    return SubscriptionRequestBuilder
        .builder(NotificationAddressMapper.toDomainAddress(request.getNotificationAddress()))
        .setCheckConnection(request.isCheckConnection())
        .build();
  }

  private SubscriptionRequestMapper() {
  }
}
