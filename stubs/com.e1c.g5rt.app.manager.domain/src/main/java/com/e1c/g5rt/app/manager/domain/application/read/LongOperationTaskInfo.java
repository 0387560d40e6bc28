// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a long operation running in an application.
package com.e1c.g5rt.app.manager.domain.application.read;

import com.e1c.annotations.Nullable;

/** A long operation running inside an application. */
public final class LongOperationTaskInfo {
    private final String operationId;
    private final String area;
    private final String description;
    private final String clientOperationId;
    private final String state;

    public LongOperationTaskInfo(String operationId, String area, String description,
            @Nullable String clientOperationId, String state) {
        this.operationId = operationId;
        this.area = area;
        this.description = description;
        this.clientOperationId = clientOperationId;
        this.state = state;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getArea() {
        return area;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    public String getClientOperationId() {
        return clientOperationId;
    }

    public String getState() {
        return state;
    }
}
