/*
 * Mirrors the domain project state for the v1 API: values convert by constant name and render as
 * lowercase, hyphenated wire names.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationProjectState;

public enum ApplicationProjectStateDto {

    COMPATIBLE,
    NEEDS_UPDATE,
    LOADING_ERROR,
    UNKNOWN;

    @Nonnull
    public static ApplicationProjectStateDto fromProjectState(ApplicationProjectState state) {
        if (state == null) {
            throw new IllegalArgumentException("ApplicationProjectStateDto must not be null.");
        }
        // valueOf throws IllegalArgumentException if the domain state has a constant with no
        // same-named entry here.
        return ApplicationProjectStateDto.valueOf(state.name());
    }

    /**
     * Returns a wire representation of the state.
     *
     * @return a wire representation of the state.
     */
    @Nonnull
    public String toWireName() {
        // For example, NEEDS_UPDATE becomes "needs-update".
        return name().toLowerCase().replace('_', '-');
    }

}
