/*
 * Package-private base for event payloads. It holds the event type, rejects a null or empty value
 * at construction and writes it under event-type.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.fasterxml.jackson.annotation.JsonGetter;

class EventDto {

  private final String eventType;

  EventDto(String eventType) {
    if (eventType == null || eventType.isEmpty()) {
      throw new IllegalArgumentException("eventType must not be null or empty");
    }

    this.eventType = eventType;
  }

  @JsonGetter("event-type")
  String getEventType() {
    return eventType;
  }
}
