/*
 * Request body holding a list of user-list UUIDs under the JSON key "user-lists". One constant
 * supplies that key to both the creator and the getter.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.UUID;

public final class DisconnectUserListsRequestDto {
    private static final String userListsKey = "user-lists";

    private final List<UUID> userListIds;

    @JsonCreator
    public DisconnectUserListsRequestDto(@JsonProperty(userListsKey) List<UUID> userListIds) {
        // Stored as given, with no null check, so a body without "user-lists" leaves this null.
        this.userListIds = userListIds;
    }


    @JsonGetter(userListsKey)
    @Nonnull
    public List<UUID> getUserListIds() {
        return userListIds;
    }

    @Override
    public String toString() {
        return "DisconnectUserListsRequestDto{" +
                "userListsIds=" + userListIds +
                '}';
    }
}
