package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

public final class FeatureStateConverter {
    /**
     * The default is ENABLED, so a missing toggle turns the feature on.
     */
    private static final FeatureState defaultState = FeatureState.ENABLED;

    private FeatureStateConverter() {
    }

    /**
     * Если значение = {@code true}, то возвращается {@link FeatureState#ENABLED}.
     * Если значение = {@code false}, то возвращается {@link FeatureState#DISABLED}.
     **/
    public static FeatureState fromBoolean(final boolean val) {
        return val ? FeatureState.ENABLED : FeatureState.DISABLED;
    }

    /**
     * Преобразует {@code val} в {@link FeatureState}.
     * Если {@code val} отсутствует, то возвращается {@link FeatureState#ENABLED}.
     *
     * @param val значение тумблера
     */
    @Nonnull
    public static FeatureState fromString(final String val) {
        if (val == null || val.trim().equals("")) {
            return defaultState;
        }

        for (FeatureState item : FeatureState.values()) {
            if (item.getValue().equalsIgnoreCase(val)) {
                return item;
            }
        }
        throw new IllegalArgumentException(
                String.format("can't find enum item for value=%s", val)
        );
    }
}
