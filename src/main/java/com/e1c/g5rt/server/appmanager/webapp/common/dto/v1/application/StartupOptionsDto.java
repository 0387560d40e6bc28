/*
 * JSON request options made of a primitive flag and an optional boxed auto-start value, with plain
 * getters for each.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class StartupOptionsDto {
    /**
     * Because this is a primitive, Jackson supplies false when "make-safepoint-before-convert" is
     * absent.
     */
    private final boolean makeSafepointBeforeConvert;

    /**
     * Boxed so that an absent "auto-start" stays null and can be told apart from an explicit
     * false.
     */
    @Nullable
    private final Boolean autoStart;

    @JsonCreator
    public StartupOptionsDto(
            @JsonProperty("make-safepoint-before-convert") boolean makeSafepointBeforeConvert,
            @Nullable @JsonProperty("auto-start") Boolean autoStart) {
        this.makeSafepointBeforeConvert = makeSafepointBeforeConvert;
        this.autoStart = autoStart;
    }

    public boolean getMakeSafepointBeforeConvert() {
        return makeSafepointBeforeConvert;
    }

    @Nullable
    public Boolean getAutoStart() {
        return autoStart;
    }
}
