// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a request running in an application.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;

import java.time.Instant;

/** A request running in an application. */
public final class RequestDescription {
    private final String requestId;
    private final String type;
    private final String userName;
    private final String threadId;
    private final Instant startInstant;
    private final String dbConnectionId;
    private final String comment;

    public RequestDescription(String requestId, String type, @Nullable String userName, @Nullable String threadId,
            Instant startInstant, @Nullable String dbConnectionId, @Nullable String comment) {
        this.requestId = requestId;
        this.type = type;
        this.userName = userName;
        this.threadId = threadId;
        this.startInstant = startInstant;
        this.dbConnectionId = dbConnectionId;
        this.comment = comment;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The kind of request, an upper-case name such as BACKGROUND_JOB. */
    public String getType() {
        return type;
    }

    @Nullable
    public String getUserName() {
        return userName;
    }

    @Nullable
    public String getThreadId() {
        return threadId;
    }

    public Instant getStartInstant() {
        return startInstant;
    }

    @Nullable
    public String getDbConnectionId() {
        return dbConnectionId;
    }

    @Nullable
    public String getComment() {
        return comment;
    }
}
