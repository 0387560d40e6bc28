/*
 * Immutable response holding the five parts of an application's execution info, each part already
 * mapped by ApplicationExecutionInfoMapper; Jackson reads the parts through the getters.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.List;

/**
 * DTO информации о выполнении приложения: HTTP-сервис, планировщик, шина, фоновые задания и
 * длительные операции. Ключи JSON записаны в camelCase, как и во вложенных DTO.
 */
public class ApplicationExecutionInfoDto {

    private final HttpApplicationInfoDto http;
    private final SchedulerInfoDto scheduler;
    private final EsbInfoDto esb;
    private final BackgroundJobInfoDto backgroundJobs;
    /**
     * Stored as given, without a copy; the mapper passes in a freshly collected list.
     */
    private final List<LongOperationTaskStatusDto> longOperationTasks;

    /**
     * Nothing is checked here; ApplicationExecutionInfoMapper rejects a null source before it
     * builds one.
     */
    public ApplicationExecutionInfoDto(
            final HttpApplicationInfoDto http,
            final SchedulerInfoDto scheduler,
            final EsbInfoDto esb,
            final BackgroundJobInfoDto backgroundJobs,
            final List<LongOperationTaskStatusDto> longOperationTasks) {
        this.http = http;
        this.scheduler = scheduler;
        this.esb = esb;
        this.backgroundJobs = backgroundJobs;
        this.longOperationTasks = longOperationTasks;
    }

    @JsonGetter("http")
    public HttpApplicationInfoDto getHttp() {
        return http;
    }

    @JsonGetter("scheduler")
    public SchedulerInfoDto getScheduler() {
        return scheduler;
    }

    @JsonGetter("esb")
    public EsbInfoDto getEsb() {
        return esb;
    }

    @JsonGetter("backgroundJobs")
    public BackgroundJobInfoDto getBackgroundJobs() {
        return backgroundJobs;
    }

    @JsonGetter("longOperationTasks")
    public List<LongOperationTaskStatusDto> getLongOperationTasks() {
        return longOperationTasks;
    }

    /**
     * The nested values appear through each part's own toString.
     */
    @Override
    public String toString() {
        return "ApplicationExecutionInfoDto{" +
                "http=" + http +
                ", scheduler=" + scheduler +
                ", esb=" + esb +
                ", backgroundJobs=" + backgroundJobs +
                ", longOperationTasks=" + longOperationTasks +
                '}';
    }
}
