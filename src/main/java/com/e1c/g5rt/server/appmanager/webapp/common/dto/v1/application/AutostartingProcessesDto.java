/*
 * Holds the raw autostarting-processes string read from JSON and answers whether it is exactly
 * enable or exactly disable.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AutostartingProcessesDto {

    private final String autostartingProcesses;

    @JsonCreator
    public AutostartingProcessesDto(@JsonProperty("autostarting-processes") String autostartingProcesses) {
        this.autostartingProcesses = autostartingProcesses;
    }

    public String getAutostartingProcesses() {
        return autostartingProcesses;
    }

    /**
     * Both checks are case-sensitive and null-safe: for null, Enable or any other text, isEnable
     * and isDisable both return false.
     */
    public boolean isEnable() {
        return "enable".equals(autostartingProcesses);
    }

    public boolean isDisable() {
        return "disable".equals(autostartingProcesses);
    }

}
