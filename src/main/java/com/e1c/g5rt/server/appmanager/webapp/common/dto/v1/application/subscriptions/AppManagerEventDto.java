/*
 * Event payload for a state change of the app manager itself. It adds an appmanager-state key to
 * the event-type key written by EventDto.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.fasterxml.jackson.annotation.JsonGetter;

public final class AppManagerEventDto extends EventDto {

  private final String appManagerState;

  public AppManagerEventDto(String eventType, String appManagerState) {
    super(eventType);
    this.appManagerState = appManagerState;
  }

  @JsonGetter("appmanager-state")
  public String getAppManagerState() {
    return appManagerState;
  }
}
