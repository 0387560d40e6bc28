/*
 * Two-valued feature switch pairing the wire text "enabled" or "disabled" with a boolean. These
 * texts differ from the "enable" and "disable" used by DevMode and DebuggingMode.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

public enum FeatureState {
    ENABLED("enabled", true),
    DISABLED("disabled", false);

    private final String value;
    private final boolean enabled;

    FeatureState(final String value, final boolean enabled) {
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
