/*
 * Two-valued switch pairing the wire text "enabled" or "disabled" with a boolean.
 * SwitchStateConverter builds it and defaults to ENABLED when no text is given.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

public enum SwitchState {
    ENABLED("enabled", true),
    DISABLED("disabled", false);

    private final String value;
    private final boolean enabled;

    SwitchState(String value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    @Nonnull
    public String getValue() {
        return value;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
