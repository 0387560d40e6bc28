/*
 * Carries SQL whitelist and blacklist string lists between JSON and SqlPermissionsMapper; either
 * list may be absent.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class SqlPermissionsDto {

    @Nullable
    private final List<String> whitelist;
    @Nullable
    private final List<String> blacklist;

    @JsonCreator
    public SqlPermissionsDto(
            @Nullable @JsonProperty("whitelist") List<String> whitelist,
            @Nullable @JsonProperty("blacklist") List<String> blacklist
    ) {

        this.whitelist = whitelist;
        this.blacklist = blacklist;

    }

    /**
     * NON_NULL omits a null list from the output, but an empty list is still written as [].
     */
    @JsonGetter("whitelist")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @Nullable
    public List<String> getWhitelist() {
        return whitelist;
    }

    @JsonGetter("blacklist")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @Nullable
    public List<String> getBlacklist() {
        return blacklist;
    }

}
