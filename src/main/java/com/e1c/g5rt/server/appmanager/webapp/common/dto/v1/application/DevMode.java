/*
 * Two-valued development-mode switch pairing the wire text "enable" or "disable" with a boolean.
 * DevModeConverter parses text into it, and CreateApplicationRequestDto reads getEnabled.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

public enum DevMode {
    ENABLE("enable", true),
    DISABLE("disable", false);

    private final String value;
    private final boolean enabled;

    DevMode(String value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    @Nonnull
    public String getValue() {
        return value;
    }

    public boolean getEnabled() { return enabled; }
}
