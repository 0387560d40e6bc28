/*
 * Identifies a user by two UUIDs, user and user-list, and is nested as user-id in UserAdminDto,
 * UserEnableAccessDto and UserLoginDto.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public final class UserIdDto {

    /**
     * Package-private keys shared by the Jackson constructor and the getters, so both directions
     * use the same names.
     */
    static final String USER_KEY = "user";
    static final String USER_LIST_KEY = "user-list";

    private final UUID user;
    private final UUID userList;

    /**
     * Neither UUID is checked; a missing key leaves null.
     */
    @JsonCreator
    public UserIdDto(
            @JsonProperty(USER_KEY) final UUID user,
            @JsonProperty(USER_LIST_KEY) final UUID userList) {
        this.user = user;
        this.userList = userList;
    }

    @Nonnull
    @JsonGetter(USER_KEY)
    public UUID getUser() {
        return user;
    }

    @Nonnull
    @JsonGetter(USER_LIST_KEY)
    public UUID getUserList() {
        return userList;
    }

    @Override
    public String toString() {
        return "UserIdDto{" + "user : " + user + ", userList :" + userList + '}';
    }

}
