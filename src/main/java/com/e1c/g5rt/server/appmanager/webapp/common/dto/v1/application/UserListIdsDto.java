package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.List;
import java.util.UUID;

/**
 * The ids of the user lists connected to an application, under the same key as the connect and
 * disconnect requests.
 */
public final class UserListIdsDto {

    /**
     * The same key as the "user-lists" field of ApplicationDto.
     */
    private static final String USER_LISTS_KEY = "user-lists";

    private final List<UUID> userListIds;

    public UserListIdsDto(List<UUID> userListIds) {
        this.userListIds = userListIds;
    }

    /**
     * Written as {"user-lists": [...]}, each id in UUID string form.
     */
    @Nonnull
    @JsonGetter(USER_LISTS_KEY)
    public List<UUID> getUserListIds() {
        return userListIds;
    }

    @Override
    public String toString() {
        return "UserListIdsDto{" + "userListIds=" + userListIds + '}';
    }
}
