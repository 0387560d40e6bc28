/*
 * Carries the requested autostarting-esb switch from JSON as raw text, and the two query methods
 * decide the action. A value that is neither "enable" nor "disable" makes both of them return
 * false.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Параметры изменения признака autostarting-esb.
 */
public final class AutostartingEsbSwitchRequest {

    private final String autostartingEsb;

    @JsonCreator
    public AutostartingEsbSwitchRequest(@JsonProperty(value = "autostarting-esb") String autostartingEsb) {
        this.autostartingEsb = autostartingEsb;
    }

    public String getAutostartingEsb() {
        return autostartingEsb;
    }

    /**
     * Exact, case-sensitive match, so null or "Enable" gives false.
     */
    public boolean isEnable() {
        return "enable".equals(this.autostartingEsb);
    }

    public boolean isDisable() {
        return "disable".equals(this.autostartingEsb);
    }
}
