package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.app.manager.domain.application.read.HttpApplicationInfo;

import org.springframework.stereotype.Component;

/**
 * Маппер доменного представления информации о приложении в DTO.
 */
@Component("AppManager.HttpApplicationInfoMapper")
public class HttpApplicationInfoMapper {

    /**
     * Возвращает DTO информации о приложении.
     *
     * @param info доменное представление информации о приложении.
     * @return DTO информации о приложении.
     */
    public HttpApplicationInfoDto toDto(final HttpApplicationInfo info) {
        // Null input is rejected with IllegalArgumentException rather than a NullPointerException
        // further on.
        if (info == null) {
            throw new IllegalArgumentException("info must not be null.");
        }

        // State goes out as its toString text.
        return new HttpApplicationInfoDto(
                info.getState().toString(),
                info.getHttpRequestsInProgress());
    }

}
