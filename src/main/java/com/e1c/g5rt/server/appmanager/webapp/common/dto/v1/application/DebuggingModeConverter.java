/*
 * Parses text or a boolean into DebuggingMode. Text is matched ignoring case, and missing or blank
 * text falls back to DISABLE. Any other text throws IllegalArgumentException.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

public final class DebuggingModeConverter {
    private static final DebuggingMode defaultMode = DebuggingMode.DISABLE;

    private DebuggingModeConverter() {
    }

    public static DebuggingMode fromBoolean(boolean val) {
        return val ? DebuggingMode.ENABLE : DebuggingMode.DISABLE;
    }

    @Nonnull
    public static DebuggingMode fromString(String val) {
        // Because of trim, "  " counts as blank and gives the default. A padded value such as "
        // enable " still throws, because the match below compares the untrimmed text.
        if (val == null || val.trim().equals("")) {
            return defaultMode;
        }

        for (DebuggingMode item : DebuggingMode.values()) {
            if (item.getValue().equalsIgnoreCase(val)) {
                return item;
            }
        }
        throw new IllegalArgumentException(
                String.format("can't find enum item for value=%s", val)
        );
    }
}
