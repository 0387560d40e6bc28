// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: what an application is running now.
package com.e1c.g5rt.app.manager.domain.application.read;

import java.util.List;

/** The HTTP, scheduler, service bus, background job and long operation status of an application. */
public final class ApplicationExecutionInfo {
    private final HttpApplicationInfo httpApplicationInfo;
    private final SchedulerInfo schedulerInfo;
    private final EsbInfo esbInfo;
    private final BackgroundJobInfo backgroundJobInfo;
    private final List<LongOperationTaskInfo> longOperationTasks;

    public ApplicationExecutionInfo(HttpApplicationInfo httpApplicationInfo, SchedulerInfo schedulerInfo,
            EsbInfo esbInfo, BackgroundJobInfo backgroundJobInfo, List<LongOperationTaskInfo> longOperationTasks) {
        this.httpApplicationInfo = httpApplicationInfo;
        this.schedulerInfo = schedulerInfo;
        this.esbInfo = esbInfo;
        this.backgroundJobInfo = backgroundJobInfo;
        this.longOperationTasks = longOperationTasks;
    }

    public HttpApplicationInfo getHttpApplicationInfo() {
        return httpApplicationInfo;
    }

    public SchedulerInfo getSchedulerInfo() {
        return schedulerInfo;
    }

    public EsbInfo getEsbInfo() {
        return esbInfo;
    }

    public BackgroundJobInfo getBackgroundJobInfo() {
        return backgroundJobInfo;
    }

    public List<LongOperationTaskInfo> getLongOperationTasks() {
        return longOperationTasks;
    }
}
