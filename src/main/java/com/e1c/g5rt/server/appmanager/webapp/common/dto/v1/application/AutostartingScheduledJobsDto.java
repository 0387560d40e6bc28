package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Read from a JSON body whose only property is "autostarting-scheduled-jobs". Only the exact lowercase "enable" or
 * "disable" makes one of the checks true; null or any other text makes both false.
 */
public class AutostartingScheduledJobsDto {

    private final String mode;

    @JsonCreator
    public AutostartingScheduledJobsDto(@JsonProperty("autostarting-scheduled-jobs") String mode) {
        this.mode = mode;
    }

    /**
     * Returns the raw text, including null or values that both checks reject.
     */
    public String getMode() {
        return mode;
    }

    public boolean isEnabled() {
        // The constant goes first, so a null mode gives false instead of throwing.
        return "enable".equals(mode);
    }

    public boolean isDisabled() {
        return "disable".equals(mode);
    }
}
