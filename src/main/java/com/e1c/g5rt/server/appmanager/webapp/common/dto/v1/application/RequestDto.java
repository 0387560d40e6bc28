package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * DTO описания активного запроса из списка.
 */
public final class RequestDto {

    /**
     * Request id, type and start are required. The other fields may be null and are then left out
     * of the JSON.
     */
    private final String requestId;
    private final String type;
    private final String userName;
    private final String threadId;
    private final String requestStart;
    private final String dbConnectionId;
    private final String comment;

    /**
     * Создает DTO объект на основе предоставленных аргументов.
     *
     * @param requestId      номер запроса.
     * @param type           вид запроса.
     * @param userName       имя пользователя запроса.
     * @param threadId       номер потока.
     * @param requestStart   дата и время начала запроса.
     * @param dbConnectionId идентификатор соединения.
     * @param comment        комментарий.
     */
    public RequestDto(
            final String requestId,
            final String type,
            final String userName,
            final String threadId,
            final String requestStart,
            final String dbConnectionId,
            final String comment) {
        // An empty id is rejected as well as a null one.
        if (requestId == null || requestId.isEmpty()) {
            throw new IllegalArgumentException("requestId must not be null or empty");
        }
        // Only null is rejected. An empty type passes.
        if (type == null) {
            throw new IllegalArgumentException("type must not be null");
        }
        // Start text must be non-empty, but its format is not checked here.
        if (requestStart == null || requestStart.isEmpty()) {
            throw new IllegalArgumentException("startInstant must not be null or empty");
        }

        // Optional fields are stored without checks.
        this.requestId = requestId;
        this.type = type;
        this.userName = userName;
        this.threadId = threadId;
        this.dbConnectionId = dbConnectionId;
        this.comment = comment;
        this.requestStart = requestStart;
    }

    /**
     * Идентификатор запроса.
     *
     * @return идентификатор запроса.
     */
    @JsonGetter("request-id")
    @Nonnull
    public String getRequestId() {
        return requestId;
    }

    /**
     * Вид запроса.
     *
     * @return вид запроса.
     */
    @JsonGetter("request-type")
    @Nonnull
    public String getType() {
        return type;
    }

    /**
     * Имя пользователя запроса.
     *
     * @return имя пользователя запроса.
     */
    @JsonGetter("user-name")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public String getUserName() {
        return userName;
    }

    /**
     * Номер потока.
     *
     * @return номер потока.
     */
    @JsonGetter("thread-id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public String getThreadId() {
        return threadId;
    }

    /**
     * Дата и время начала запроса.
     *
     * @return дата и время начала запроса.
     */
    @JsonGetter("request-start")
    @Nonnull
    public String getRequestStart() {
        return requestStart;
    }

    /**
     * Идентификатор соединения.
     *
     * @return идентификатор соединения.
     */
    @JsonGetter("db-connection-id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public String getDbConnectionId() {
        return dbConnectionId;
    }

    /**
     * Возвращает комментарий запроса.
     *
     * @return комментарий запроса.
     */
    @JsonGetter("comment")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public String getComment() {
        return comment;
    }
}
