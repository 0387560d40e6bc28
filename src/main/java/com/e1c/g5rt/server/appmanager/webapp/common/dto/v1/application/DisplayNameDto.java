package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Read from a JSON body whose only property is "display-name"; a missing property leaves the value null.
 */
public class DisplayNameDto {

    private final String displayName;

    @JsonCreator
    public DisplayNameDto(@JsonProperty("display-name") String displayName) {
        // Stored unchanged; no trimming or validation here.
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
