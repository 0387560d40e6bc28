package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;

/**
 * Constant names must match ApplicationDataState names exactly, since conversion goes through
 * valueOf on the name.
 */
public enum ApplicationDataStateDto {

    ACTUAL,
    NEEDS_CONVERSION,
    UNKNOWN;

    @Nonnull
    public static ApplicationDataStateDto fromDomain(ApplicationDataState state) {
        // Null is rejected here with a clear message; without this check name() would throw
        // NullPointerException.
        if (state == null) {
            throw new IllegalArgumentException("ApplicationDataState must not be null.");
        }
        // A domain constant missing from this enum makes valueOf throw IllegalArgumentException.
        return ApplicationDataStateDto.valueOf(state.name());
    }

    /**
     * Returns a wire representation of the state, for example "needs-conversion".
     */
    @Nonnull
    public String toWireName() {
        return name().toLowerCase().replace('_', '-');
    }
}
