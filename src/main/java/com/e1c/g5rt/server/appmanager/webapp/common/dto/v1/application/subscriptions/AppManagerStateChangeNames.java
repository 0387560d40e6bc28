package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.AppManagerEvent;

public final class AppManagerStateChangeNames {
  /**
   * Convert AppManagerStateChangeType enum to string value related to json schema.
   *
   * @param stateChangeType AppManagerStateChangeType enum to convert.
   * @return String value to write json.
   *
   * @throws IllegalArgumentException in case of unsupported state-change type.
   */
  public static @Nonnull String toWireName(AppManagerEvent.AppManagerStateChangeType stateChangeType) {
    // A null argument throws NullPointerException at the switch.
    switch (stateChangeType) {
      case STARTED:
        return "started";

      case STOPPING:
        return "stopping";
    }

    // Reached only for change types that have no case above.
    throw new IllegalArgumentException(
        String.format("Unsupported AppManagerStateChangeType %s", stateChangeType.name()));
  }

  private AppManagerStateChangeNames() {
  }
}
