package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.EventType;

public final class EventTypeNames {
  /**
   * Convert EventType enum to string value related to json schema.
   *
   * @param eventType EventType enum to convert.
   * @return String value to write json.
   *
   * @throws IllegalArgumentException in case of unsupported event type.
   */
  public static @Nonnull String toWireName(EventType eventType) {
    // A null eventType throws NullPointerException here, before the fallback below.
    switch (eventType) {
      case APP_STATE_CHANGE:
        return "state-change";

      case APP_STOP:
        return "stop";

      case APP_DELETE:
        return "delete";

      case APP_MANAGER_STATE_CHANGE:
        return "appmanager-state";
    }

    // Reached only for enum constants added without a case; each new EventType needs a wire name
    // here.
    throw new IllegalArgumentException(String.format("Unsupported EventType %s", eventType.name()));
  }

  private EventTypeNames() {
  }
}
