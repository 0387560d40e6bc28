/*
 * Parses text or a boolean into SwitchState. Text is matched ignoring case, and null or blank text
 * yields ENABLED, the opposite of the DevMode and DebuggingMode converters, which default to
 * disabled.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

public final class SwitchStateConverter {
    private static final SwitchState defaultState = SwitchState.ENABLED;

    public static SwitchState fromBoolean(boolean val) {
        return val ? SwitchState.ENABLED : SwitchState.DISABLED;
    }

    @Nonnull
    public static SwitchState fromString(String val) {
        if (val == null || val.trim().equals("")) {
            return defaultState;
        }

        for (SwitchState item : SwitchState.values()) {
            if (item.getValue().equalsIgnoreCase(val)) {
                return item;
            }
        }
        // Any non-blank text other than "enabled" or "disabled" in some letter case, such as
        // "enable", reaches this throw.
        throw new IllegalArgumentException(
                String.format("can't find enum item for value=%s", val)
        );
    }

    private SwitchStateConverter() {
    }
}
