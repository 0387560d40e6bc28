/*
 * Pairs a user identity with a forbid-login flag, read from and written to JSON under user-id and
 * forbid-login.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class UserLoginDto {

    /**
     * The constants keep the constructor and getter keys in step.
     */
    private static final String USER_ID_KEY = "user-id";
    private static final String FORBID_LOGIN_KEY = "forbid-login";

    private final UserIdDto userId;
    private final boolean forbidLogin;

    @JsonCreator
    public UserLoginDto(
            @JsonProperty(USER_ID_KEY) final UserIdDto userId,
            @JsonProperty(FORBID_LOGIN_KEY) final boolean forbidLogin) {
        // user-id goes through G5Preconditions.checkArgumentNotNull; forbid-login is a primitive,
        // so an absent key gives false under Jackson's defaults rather than failing.
        G5Preconditions.checkArgumentNotNull(userId);
        this.userId = userId;
        this.forbidLogin = forbidLogin;
    }

    @Nonnull
    @JsonGetter(USER_ID_KEY)
    public UserIdDto getUserId() {
        return userId;
    }

    @JsonGetter(FORBID_LOGIN_KEY)
    public boolean isForbidLogin() {
        return forbidLogin;
    }
}
