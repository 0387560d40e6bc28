/*
 * Works like DebuggingModeConverter but for DevMode: text is matched ignoring case, null or blank
 * text gives DISABLE, and any other text throws IllegalArgumentException.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

public final class DevModeConverter {
    private static final DevMode defaultMode = DevMode.DISABLE;

    private DevModeConverter() {
    }

    public static DevMode fromBoolean(boolean val) {
        return val ? DevMode.ENABLE : DevMode.DISABLE;
    }

    @Nonnull
    public static DevMode fromString(String val) {
        if (val == null || val.trim().equals("")) {
            return defaultMode;
        }

        // For example, "Enable" matches ENABLE, while "on" matches nothing and reaches the throw.
        for (DevMode item : DevMode.values()) {
            if (item.getValue().equalsIgnoreCase(val)) {
                return item;
            }
        }
        throw new IllegalArgumentException(
                String.format("can't find enum item for value=%s", val)
        );
    }
}
