/*
 * Reads and writes a single UUID under the user-list JSON key.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public final class SetDefaultUserListRequestDto {

    private final UUID userList;

    /**
     * Jackson parses the text into a UUID, so malformed text fails deserialization, while a
     * missing key leaves null, which the getter may return.
     */
    @JsonCreator
    public SetDefaultUserListRequestDto(@JsonProperty("user-list") UUID userList) {
        this.userList = userList;
    }

    @JsonGetter("user-list")
    @Nullable
    public UUID getUserList() {
        return userList;
    }

    @Override
    public String toString() {
        return "SetDefaultUserListRequestDto{" + "listId=" + userList + '}';
    }

}
