/*
 * Turns a domain Notification into a NotificationDto by mapping each of its events in order. An
 * ApplicationStateChangedEvent becomes an ApplicationStateEventDto and an AppManagerEvent becomes
 * an AppManagerEventDto. Enum values are translated to wire names by EventTypeNames and
 * AppManagerStateChangeNames, and any other kind of event throws.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.AppManagerEvent;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.ApplicationStateChangedEvent;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.EventType;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.IEvent;
import com.e1c.g5rt.app.manager.domain.application.subscriptions.Notification;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDataStateDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationProjectStateDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStateDto;

import java.util.List;
import java.util.stream.Collectors;

public final class EventMapper {

  @Nonnull
  public static NotificationDto toNotificationDto(Notification notification) {

    // Keeps the order of the domain events. A single event that cannot be mapped throws
    // IllegalArgumentException and stops the whole notification from being mapped.
    List<EventDto> eventDtoList = notification.getEvents().stream()
        .map(EventMapper::toEventDto)
        .collect(Collectors.toList());

    return new NotificationDto(notification.getSubscriptionId(), eventDtoList);
  }

  @Nonnull
  private static EventDto toEventDto(IEvent event) {
    ApplicationStateEventDto.Builder eventBuilder;

    if (event instanceof ApplicationStateChangedEvent) {
      ApplicationStateChangedEvent stateEvent = (ApplicationStateChangedEvent) event;

      eventBuilder = new ApplicationStateEventDto.Builder()
          .setApplicationId(stateEvent.getApplicationId())
          .setEventType(EventTypeNames.toWireName(event.getEventType()));

      // A delete event stops after its id and type, so its JSON omits the publication URI and all
      // state keys even when the domain event carries them.
      if (event.getEventType() == EventType.APP_DELETE) {
        return eventBuilder.build();
      }

      eventBuilder.setPublicationUri(stateEvent.getPublicationUri());

      // Each state is converted only when present. A null state is left unset, so its NON_NULL
      // getter drops that key from the JSON.
      if (stateEvent.getApplicationState() != null) {
        eventBuilder.setApplicationState(
            ApplicationStateDto.fromStateType(stateEvent.getApplicationState())
        );
      }

      if (stateEvent.getProjectState() != null) {
        eventBuilder.setProjectState(
            ApplicationProjectStateDto.fromProjectState(stateEvent.getProjectState())
        );
      }

      if (stateEvent.getDataState() != null) {
        eventBuilder.setDataState(ApplicationDataStateDto.fromDomain(stateEvent.getDataState()));
      }

      return eventBuilder.build();

    } else if (event instanceof AppManagerEvent) {
      AppManagerEvent appManagerEvent = (AppManagerEvent) event;

      // Both wire names come from switches that throw IllegalArgumentException for any enum value
      // they do not list.
      return new AppManagerEventDto(
          EventTypeNames.toWireName(event.getEventType()),
          AppManagerStateChangeNames.toWireName(appManagerEvent.getChangeType())
      );
    }

    // Reached for any event that is neither an ApplicationStateChangedEvent nor an
    // AppManagerEvent; the message includes the event's class.
    throw new IllegalArgumentException("Unknown type of event " + event.getClass());
  }

  private EventMapper() {
  }
}
