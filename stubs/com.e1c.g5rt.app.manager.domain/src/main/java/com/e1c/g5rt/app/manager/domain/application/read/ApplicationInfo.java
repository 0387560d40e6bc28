// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the read model of an application.
package com.e1c.g5rt.app.manager.domain.application.read;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationErrorMessage;
import com.e1c.g5rt.app.manager.domain.application.ApplicationProjectState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationState;

import java.util.List;
import java.util.UUID;

/** An application's settings, states, user lists and start-up error. */
public final class ApplicationInfo {
    private final ApplicationSettings applicationSettings;
    private final ApplicationState applicationState;
    private final ApplicationDataState applicationDataState;
    private final ApplicationProjectState applicationProjectState;
    private final List<UUID> userLists;
    private final UUID defaultUserList;
    private final ApplicationErrorMessage applicationErrorMessage;

    public ApplicationInfo(ApplicationSettings applicationSettings, ApplicationState applicationState,
            ApplicationDataState applicationDataState, ApplicationProjectState applicationProjectState,
            List<UUID> userLists, @Nullable UUID defaultUserList, @Nullable ApplicationErrorMessage applicationErrorMessage) {
        this.applicationSettings = applicationSettings;
        this.applicationState = applicationState;
        this.applicationDataState = applicationDataState;
        this.applicationProjectState = applicationProjectState;
        this.userLists = userLists;
        this.defaultUserList = defaultUserList;
        this.applicationErrorMessage = applicationErrorMessage;
    }

    public ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    public ApplicationState getApplicationState() {
        return applicationState;
    }

    public ApplicationDataState getApplicationDataState() {
        return applicationDataState;
    }

    public ApplicationProjectState getApplicationProjectState() {
        return applicationProjectState;
    }

    public List<UUID> getUserLists() {
        return userLists;
    }

    @Nullable
    public UUID getDefaultUserList() {
        return defaultUserList;
    }

    @Nullable
    public ApplicationErrorMessage getApplicationErrorMessage() {
        return applicationErrorMessage;
    }
}
