/*
 * Immutable response body carrying a single boolean flag; Jackson serializes it through the
 * annotated getter, and nothing can change the flag after construction.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

/**
 * Whether an action is allowed, under "allowed".
 */
public final class AllowedDto {

    private final boolean allowed;

    public AllowedDto(boolean allowed) {
        this.allowed = allowed;
    }

    @JsonGetter("allowed")
    public boolean isAllowed() {
        return allowed;
    }
}
