/*
 * Converts the domain EsbInfo into an EsbInfoDto, turning the state into its toString text. A null
 * input raises IllegalArgumentException before any field is read.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.app.manager.domain.application.read.EsbInfo;

import org.springframework.stereotype.Component;

@Component("AppManager.EsbInfoMapper")
public class EsbInfoMapper {

    public EsbInfoDto toDto(final EsbInfo esbInfo) {
        if(esbInfo == null) {
            throw new  IllegalArgumentException("info must not be null.");
        }
        return new EsbInfoDto(esbInfo.getState().toString(), esbInfo.getEsbRequestsInProgress());
    }
}
