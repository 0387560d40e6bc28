package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;

/**
 * Constant names must match ApplicationStateType names one to one, because fromStateType maps by
 * name.
 */
public enum ApplicationStateDto {

    /**
     * Регистрация: приложение зарегистрировано.
     */
    REGISTERED,
    /**
     * Инициализация: идет процесс инициализация сервиса для данной ИБ.
     */
    INITIALIZING,
    /**
     * Ошибка инициализации.
     */
    INITIALIZATION_ERROR,
    /**
     * Останов.
     */
    STOPPED,
    /**
     * Конвертация: идет процесс конвертации данных инфобазы.
     */
    CONVERTING,
    /**
     * Ошибка конвертации данных.
     */
    CONVERSION_ERROR,
    /**
     * Предобновление: идет процесс подготовки к динамическому обновлению конфигурации в ИБ.
     */
    PRE_UPDATING,
    /**
     * Обновление: идет процесс динамического обновления конфигурации в ИБ.
     */
    UPDATING,
    /**
     * Постобновление: идет процесс завершающей фазы обновления конфигурации в ИБ.
     */
    POST_UPDATING,
    /**
     * Ошибка обновления.
     */
    UPDATE_ERROR,
    /**
     * Динамическое обновление: ИБ работает в режиме динамического обновления.
     */
    DYNAMIC_UPDATE,
    /**
     * Выполняется запуск сервиса.
     */
    STARTING,
    /**
     * Работа.
     */
    RUNNING,
    /**
     * Останавливается.
     */
    STOPPING,
    /**
     * Идёт процесс удаления ИБ.
     */
    DELETING,
    /**
     * Ошибка удаления ИБ.
     */
    DELETE_ERROR,
    /**
     * ИБ удалена.
     */
    DELETED;

    /**
     * Returns a wire representation of the state.
     *
     * @return a wire representation of the state.
     */
    @Nonnull
    public String toWireName() {
        // For example INITIALIZATION_ERROR becomes "initialization-error".
        return name().toLowerCase().replace('_', '-');
    }

    @Nonnull
    public static ApplicationStateDto fromStateType(ApplicationStateType type) {
        if (type == null) {
            throw new IllegalArgumentException("ApplicationStateType must not be null.");
        }
        // A state type added to the domain without a constant here throws IllegalArgumentException
        // at mapping time.
        return ApplicationStateDto.valueOf(type.name());
    }
}
