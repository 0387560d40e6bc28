/*
 * Pairs a user identity with an admin flag, read from and written to JSON under user-id and
 * is-admin.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class UserAdminDto {

    /**
     * The keys are shared by the constructor and the getters, so reading and writing use the same
     * names.
     */
    private static final String USER_ID_KEY = "user-id";
    private static final String IS_ADMIN_KEY = "is-admin";

    private final UserIdDto userId;
    private final boolean isAdmin;

    @JsonCreator
    public UserAdminDto(
            @JsonProperty(USER_ID_KEY) final UserIdDto userId,
            @JsonProperty(IS_ADMIN_KEY) final boolean isAdmin) {
        // The identity goes through G5Preconditions before it is stored, while is-admin, a
        // primitive, becomes false when absent under Jackson's defaults.
        G5Preconditions.checkArgumentNotNull(userId);
        this.userId = userId;
        this.isAdmin = isAdmin;
    }

    @Nonnull
    @JsonGetter(USER_ID_KEY)
    public UserIdDto getUserId() {
        return userId;
    }

    @JsonGetter(IS_ADMIN_KEY)
    public boolean isAdmin() {
        return isAdmin;
    }

    @Override
    public String toString() {
        return "{userId :" + userId + ", isAdmin :" + isAdmin + "}";
    }

}
