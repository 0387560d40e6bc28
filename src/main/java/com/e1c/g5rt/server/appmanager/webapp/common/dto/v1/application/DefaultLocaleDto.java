package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Read from a JSON body whose only property is "default-locale"; a missing property leaves the value null.
 */
public class DefaultLocaleDto {

    private final String defaultLocale;

    @JsonCreator
    public DefaultLocaleDto(@JsonProperty("default-locale") String defaultLocale) {
        // No trimming or validation; the text is passed on unchanged.
        this.defaultLocale = defaultLocale;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }
}
