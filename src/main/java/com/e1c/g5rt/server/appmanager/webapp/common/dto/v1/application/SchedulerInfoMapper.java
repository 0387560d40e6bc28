/*
 * Converts the domain SchedulerInfo into SchedulerInfoDto, keeping only its state.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.app.manager.domain.application.read.SchedulerInfo;

import org.springframework.stereotype.Component;

@Component("AppManager.SchedulerInfoMapper")
public class SchedulerInfoMapper {

    public SchedulerInfoDto toDto(SchedulerInfo schedulerInfo) {
        // A null info is rejected with IllegalArgumentException instead of producing an empty DTO.
        if (schedulerInfo == null) {
            throw new IllegalArgumentException("info must not be null.");
        }
        return new SchedulerInfoDto(schedulerInfo.getState().toString());
    }

}
