/*
 * Event payload describing a change to one application, written with kebab-case keys next to the
 * inherited event-type. The constructor is private, so instances come only from the nested
 * Builder, and because build is package-private the builder can only be finished from this
 * package, as EventMapper does. The publication URI and the three state objects are optional and
 * are left out of the JSON when null, which lets a delete event carry only its id and type.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDataStateDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationProjectStateDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStateDto;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;

public final class ApplicationStateEventDto extends EventDto {

  private final String applicationId;
  private final String publicationUri;
  private final ApplicationStateDto applicationState;
  private final ApplicationProjectStateDto projectState;
  private final ApplicationDataStateDto dataState;

  /**
   * Private so that every instance has passed the Builder's id check. The super call rejects a
   * null or empty event type with IllegalArgumentException.
   */
  private ApplicationStateEventDto(String applicationId, String publicationUri, String eventType,
      ApplicationStateDto applicationState, ApplicationProjectStateDto projectState,
      ApplicationDataStateDto dataState) {

    super(eventType);
    this.applicationId = applicationId;
    this.publicationUri = publicationUri;
    this.applicationState = applicationState;
    this.projectState = projectState;
    this.dataState = dataState;
  }

  @JsonGetter("application-id")
  public String getApplicationId() {
    return applicationId;
  }

  /**
   * NON_NULL here and on the three state getters removes the key entirely instead of writing null.
   * application-id has no such annotation and is always present, because build rejects a null id.
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonGetter("publication-uri")
  public String getPublicationUri() {
    return publicationUri;
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonGetter("application-state")
  public ApplicationStateDto getApplicationState() {
    return applicationState;
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonGetter("project-state")
  public ApplicationProjectStateDto getProjectState() {
    return projectState;
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonGetter("data-state")
  public ApplicationDataStateDto getDataState() {
    return dataState;
  }

  /**
   * Collects values through chained setters that return this; nothing is validated until build is
   * called.
   */
  public static class Builder {

    private String applicationId;
    private String publicationUri;
    private String eventType;
    private ApplicationStateDto applicationState;
    private ApplicationProjectStateDto projectState;
    private ApplicationDataStateDto dataState;

    public Builder setApplicationId(String applicationId) {
      this.applicationId = applicationId;
      return this;
    }

    public Builder setPublicationUri(@Nullable String publicationUri) {
      this.publicationUri = publicationUri;
      return this;
    }

    public Builder setEventType(String eventType) {
      this.eventType = eventType;
      return this;
    }

    public Builder setApplicationState(@Nullable ApplicationStateDto applicationState) {
      this.applicationState = applicationState;
      return this;
    }

    public Builder setProjectState(@Nullable ApplicationProjectStateDto projectState) {
      this.projectState = projectState;
      return this;
    }

    public Builder setDataState(@Nullable ApplicationDataStateDto dataState) {
      this.dataState = dataState;
      return this;
    }

    @Nonnull
    ApplicationStateEventDto build() {
      // Both a null and an empty id fail here before construction; a null or empty event type
      // fails afterwards in the EventDto constructor, also with IllegalArgumentException.
      if (applicationId == null || applicationId.isEmpty()) {
        throw new IllegalArgumentException("applicationId must not be null");
      }

      return new ApplicationStateEventDto(applicationId, publicationUri, eventType,
          applicationState, projectState, dataState);
    }
  }
}
