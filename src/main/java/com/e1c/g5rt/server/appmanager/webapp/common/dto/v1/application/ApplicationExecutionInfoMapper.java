/*
 * Builds an ApplicationExecutionInfoDto from the domain execution info by handing each part to its
 * own injected mapper and mapping the long-operation tasks one at a time.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.app.manager.domain.application.read.ApplicationExecutionInfo;

import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Маппер доменного представления информации о выполнении приложения в DTO; каждая часть
 * преобразуется своим маппером.
 */
@Component("AppManager.ApplicationExecutionInfoMapper")
public class ApplicationExecutionInfoMapper {

    /**
     * Field-injected by Spring, so these stay null if the class is created with new outside the
     * container.
     */
    @Autowired
    private HttpApplicationInfoMapper httpApplicationInfoMapper;
    @Autowired
    private SchedulerInfoMapper schedulerInfoMapper;
    @Autowired
    private EsbInfoMapper esbInfoMapper;
    @Autowired
    private BackgroundJobInfoMapper backgroundJobInfoMapper;
    @Autowired
    private LongOperationTaskStatusMapper longOperationTaskStatusMapper;

    /**
     * Null input is rejected with IllegalArgumentException, as in the part mappers.
     */
    public ApplicationExecutionInfoDto toDto(final ApplicationExecutionInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("info must not be null.");
        }
        // The parts are mapped in argument order: http, scheduler, esb, background jobs, then
        // tasks. The tasks are collected into a new list in source order, and an empty source
        // gives an empty list.
        return new ApplicationExecutionInfoDto(
                httpApplicationInfoMapper.toDto(info.getHttpApplicationInfo()),
                schedulerInfoMapper.toDto(info.getSchedulerInfo()),
                esbInfoMapper.toDto(info.getEsbInfo()),
                backgroundJobInfoMapper.toDto(info.getBackgroundJobInfo()),
                info.getLongOperationTasks().stream()
                        .map(longOperationTaskStatusMapper::toDto)
                        .collect(Collectors.toList()));
    }
}
