// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's state change.
package com.e1c.g5rt.app.manager.domain.application.subscriptions;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationProjectState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;

/** A change, stop or deletion of one application, with the states it has now. */
public final class ApplicationStateChangedEvent implements IEvent {
    private final EventType eventType;
    private final String applicationId;
    private final String publicationUri;
    private final ApplicationStateType applicationState;
    private final ApplicationProjectState projectState;
    private final ApplicationDataState dataState;

    public ApplicationStateChangedEvent(EventType eventType, String applicationId, @Nullable String publicationUri,
            @Nullable ApplicationStateType applicationState, @Nullable ApplicationProjectState projectState,
            @Nullable ApplicationDataState dataState) {
        this.eventType = eventType;
        this.applicationId = applicationId;
        this.publicationUri = publicationUri;
        this.applicationState = applicationState;
        this.projectState = projectState;
        this.dataState = dataState;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    public String getApplicationId() {
        return applicationId;
    }

    @Nullable
    public String getPublicationUri() {
        return publicationUri;
    }

    @Nullable
    public ApplicationStateType getApplicationState() {
        return applicationState;
    }

    @Nullable
    public ApplicationProjectState getProjectState() {
        return projectState;
    }

    @Nullable
    public ApplicationDataState getDataState() {
        return dataState;
    }
}
