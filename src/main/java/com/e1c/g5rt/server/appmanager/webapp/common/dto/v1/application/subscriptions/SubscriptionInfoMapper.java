/*
 * Builds a SubscriptionInfoDto from the domain SubscriptionInfo. It converts the address through
 * NotificationAddressMapper.toAddressDto and copies the subscription id unchanged.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.SubscriptionInfo;

public final class SubscriptionInfoMapper {

  @Nonnull
  public static SubscriptionInfoDto toDto(SubscriptionInfo subscriptionInfo) {

    NotificationAddressDto notificationAddressDto =
        NotificationAddressMapper.toAddressDto(subscriptionInfo.getAddress());

    return new SubscriptionInfoDto(subscriptionInfo.getSubscriptionId(), notificationAddressDto);
  }

  private SubscriptionInfoMapper() {
  }
}
