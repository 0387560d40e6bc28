/*
 * Response body that serializes the list of already mapped users through the annotated getter.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.List;

/**
 * The users connected to an application, built by UsersInfoMapper; each one as UserInfoDto.
 */
public final class UsersInfoDto {

    private static final String USERS_KEY = "users";

    /**
     * Held as given; UsersInfoMapper supplies an unmodifiable list built by Stream.toList.
     */
    private final List<UserInfoDto> users;

    public UsersInfoDto(List<UserInfoDto> users) {
        this.users = users;
    }

    @Nonnull
    @JsonGetter(USERS_KEY)
    public List<UserInfoDto> getUsers() {
        return users;
    }

    @Override
    public String toString() {
        return "UsersInfoDto{" + "users=" + users + '}';
    }
}
