/*
 * Carries a safepoint identifier out to JSON under safepoint-id; instances come from the static of
 * factory, which SafepointMapper calls.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;

public final class SafepointDto {

    private final String safepointId;

    /**
     * Accepts a null id as well.
     */
    @Nonnull
    public static SafepointDto of(String safepointId) {
        return new SafepointDto(safepointId);
    }

    private SafepointDto(@Nullable String safepointId) {
        this.safepointId = safepointId;
    }

    /**
     * NON_NULL drops the key when the id is null, so the response is an empty object instead of
     * carrying safepoint-id: null.
     */
    @JsonGetter("safepoint-id")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @Nullable
    public String getSafepointId() {
        return safepointId;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(SafepointDto.class.getSimpleName());
        result.append(" [");
        result.append("safepointId=[").append(safepointId).append(']');
        result.append(']');
        return result.toString();
    }

}
