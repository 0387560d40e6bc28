/*
 * Two-valued debugging switch pairing the wire text "enable" or "disable" with its boolean
 * meaning. DebuggingModeConverter parses text into it, and getEnabled supplies the boolean.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

public enum DebuggingMode {
    ENABLE("enable", true),
    DISABLE("disable", false);

    private final String value;
    private final boolean enabled;

    DebuggingMode(String value, boolean enabled) {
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
