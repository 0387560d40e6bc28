package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Read from a JSON body whose only property is "description"; a missing property leaves the value null.
 */
public class DescriptionDto {

    private final String description;

    @JsonCreator
    public DescriptionDto(@JsonProperty("description") String description) {
        // Stored unchanged; no trimming or length check here.
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
