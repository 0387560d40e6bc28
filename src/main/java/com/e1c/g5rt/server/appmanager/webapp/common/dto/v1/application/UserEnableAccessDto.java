/*
 * Pairs a user identity with an enable-access flag read from JSON.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class UserEnableAccessDto {

    private final UserIdDto userId;
    private final boolean enableAccess;

    /**
     * enable-access arrives as a Boolean and is unboxed into the primitive field, so the key must
     * carry true or false; user-id is stored without a null check.
     */
    @JsonCreator
    public UserEnableAccessDto(
            @JsonProperty("user-id") final UserIdDto userId,
            @JsonProperty("enable-access") final Boolean enableAccess) {
        this.userId = userId;
        this.enableAccess = enableAccess;
    }

    @Nonnull
    @JsonGetter("user-id")
    public UserIdDto getUserId() {
        return userId;
    }

    @Nonnull
    @JsonGetter("enable-access")
    public boolean isEnableAccess() {
        return enableAccess;
    }

}
