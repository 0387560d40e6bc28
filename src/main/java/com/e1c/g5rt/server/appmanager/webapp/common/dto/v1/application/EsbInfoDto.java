/*
 * Outbound snapshot of ESB state: the state as text and the number of requests in progress. These
 * are serialised under "state" and "esbRequestsInProgress", which are camelCase keys, unlike the
 * kebab-case keys of the request DTOs.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

public class EsbInfoDto {

    public EsbInfoDto(String state, int esbRequestsInProgress) {
        this.state = state;
        this.esbRequestsInProgress = esbRequestsInProgress;
    }

    @JsonGetter("state")
    public String getState() {
        return state;
    }

    @JsonGetter("esbRequestsInProgress")
    public int getEsbRequestsInProgress() {
        return esbRequestsInProgress;
    }

    public final String state;
    private final int esbRequestsInProgress;

    @Override
    public String toString() {
        return "EsbInfoDto{" +
                "state='" + state + '\'' +
                ", esbRequestsInProgress=" + esbRequestsInProgress +
                '}';
    }
}
