package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

/**
 * DTO получения информации о приложении.
 */
public class HttpApplicationInfoDto {

    /**
     * State holds the domain state's toString text, as HttpApplicationInfoMapper fills it.
     */
    private final String state;
    /**
     * The JSON key is camelCase, unlike the hyphenated keys elsewhere. Renaming it changes the
     * wire format.
     */
    private final int httpRequestsInProgress;

    /**
     * Создает DTO объект на основе предоставленных аргументов.
     *
     * @param state                  состояние приложения.
     * @param httpRequestsInProgress количество запросов в обработке.
     */
    public HttpApplicationInfoDto(
            final String state,
            final int httpRequestsInProgress) {
        this.state = state;
        this.httpRequestsInProgress = httpRequestsInProgress;
    }

    /**
     * Текущее состояние приложения.
     *
     * @return текущее состояние приложения.
     */
    @JsonGetter("state")
    public String getState() {
        return state;
    }

    /**
     * Количество запросов в обработке.
     *
     * @return количество запросов в обработке.
     */
    @JsonGetter("httpRequestsInProgress")
    public int getHttpRequestsInProgress() {
        return httpRequestsInProgress;
    }

    @Override
    public String toString() {
        return "HttpApplicationInfoDto{" +
                "state='" + state + '\'' +
                ", httpRequestsInProgress=" + httpRequestsInProgress +
                '}';
    }
}
