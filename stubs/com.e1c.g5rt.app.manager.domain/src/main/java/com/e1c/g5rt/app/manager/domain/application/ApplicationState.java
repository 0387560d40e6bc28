// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a snapshot of an application's state.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

/** The runtime state of an application; the second state is null while the state may be unavailable. */
public final class ApplicationState {
    private final G5ApplicationId applicationId;
    private final ApplicationStateType state;
    private final ApplicationStateType stateThatMayBeUnavailable;

    public ApplicationState(G5ApplicationId applicationId, ApplicationStateType state,
            @Nullable ApplicationStateType stateThatMayBeUnavailable) {
        this.applicationId = applicationId;
        this.state = state;
        this.stateThatMayBeUnavailable = stateThatMayBeUnavailable;
    }

    public G5ApplicationId getApplicationId() {
        return applicationId;
    }

    public ApplicationStateType getState() {
        return state;
    }

    @Nullable
    public ApplicationStateType getStateThatMayBeUnavailable() {
        return stateThatMayBeUnavailable;
    }
}
