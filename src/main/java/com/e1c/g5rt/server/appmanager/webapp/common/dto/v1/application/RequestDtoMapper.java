/*
 * Converts a domain description of an active request into RequestDto, turning its type and start
 * instant into text. RequestDto's constructor then rejects an empty id or start.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.app.api.application.RequestDescription;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Маппер DTO описания активного запроса из списка.
 */
public final class RequestDtoMapper {

    /**
     * Z prints the zone offset without a colon after the milliseconds, for example +0300.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Возвращает DTO описания активного запроса.
     *
     * @param requestDescription доменное представление активного запроса.
     * @return DTO описания активного запроса.
     */
    @Nonnull
    public static RequestDto toDto(final RequestDescription requestDescription) {
        if (requestDescription == null) {
            throw new IllegalArgumentException("requestDescription must not be null");
        }
        // Upper-case, underscore-separated type names become kebab case: A_B turns into a-b.
        final String requestType = requestDescription.getType()
                .toLowerCase()
                .replace('_', '-');

        // The offset comes from the JVM's default zone, so the same instant formats differently on
        // hosts with different zone settings.
        final ZonedDateTime dateTime = ZonedDateTime
                .ofInstant(requestDescription.getStartInstant(), ZoneId.systemDefault());

        final String requestStart = DATE_TIME_FORMATTER.format(dateTime);

        return new RequestDto(
                requestDescription.getRequestId(),
                requestType,
                requestDescription.getUserName(),
                requestDescription.getThreadId(),
                requestStart,
                requestDescription.getDbConnectionId(),
                requestDescription.getComment());
    }

    private RequestDtoMapper() {
    }

}
