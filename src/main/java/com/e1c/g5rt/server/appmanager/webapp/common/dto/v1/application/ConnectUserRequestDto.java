/*
 * Request body that carries a single user id under the JSON key "user-id". One constant supplies
 * that key to both the creator and the getter, so reading and writing use the same name.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class ConnectUserRequestDto {
    private static final String userIdKey = "user-id";

    private final UserIdDto userId;

    @JsonCreator
    public ConnectUserRequestDto(@JsonProperty(userIdKey) UserIdDto userId) {
        // The null check runs before the field is assigned, which is what backs the non-null
        // annotation on getUserId.
        G5Preconditions.checkArgumentNotNull(userId);
        this.userId = userId;
    }

    @JsonGetter(userIdKey)
    @Nonnull
    public UserIdDto getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "ConnectUserRequestDto{" +
                "userId :" + userId +
                '}';
    }
}
