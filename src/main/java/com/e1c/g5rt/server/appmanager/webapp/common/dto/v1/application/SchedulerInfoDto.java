/*
 * Holds a scheduler state as text and writes it to JSON under the state key; SchedulerInfoMapper
 * fills it from the domain state's toString.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

public class SchedulerInfoDto {

    public final String state;

    public SchedulerInfoDto(String state) {
        this.state = state;
    }

    @JsonGetter("state")
    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "SchedulerInfoDto{" +
                "state='" + state + '\'' +
                '}';
    }

}
