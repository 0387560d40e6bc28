package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.server.appmanager.app.api.application.EventLogShrinkFilter;

import org.springframework.stereotype.Component;

/**
 * Маппер между DTO и доменной моделью настроек очистки журнала регистрации.
 */
@Component("AppManager.EventLogShrinkSettingsMapper")
public final class ShrinkSettingsItemMapper {

    /**
     * Выполняет преобразование DTO настроек очистки журнала регистрации в доменную модель.
     *
     * @param settings DTO настроек очистки журнала регистрации.
     * @return настройки очистки журнала регистрации.
     */
    public EventLogShrinkFilter toDomain(final ShrinkSettingsItem settings) {
        // Builds the domain filter from the DTO. Only non-null fields are set, so absent values
        // keep whatever the builder starts with.
        final EventLogShrinkFilter.Builder builder =
                EventLogShrinkFilter.builder();
        // Importance is sent as the enum constant name.
        if (settings.getImportance() != null) {
            builder.importance(settings.getImportance().name());
        }
        if (settings.getIsError() != null) {
            builder.isError(settings.getIsError());
        }
        if (settings.getKeepDays() != null) {
            builder.keepDays(settings.getKeepDays());
        }
        return builder.build();
    }

    /**
     * Выполняет преобразование доменной модели настроек очистки журнала регистрации в DTO.
     *
     * @param settings настройки очистки журнала регистрации.
     * @return DTO настроек очистки журнала регистрации.
     */
    public ShrinkSettingsItem toItem(final EventLogShrinkFilter settings) {
        // Domain importance text must equal a constant name exactly, case included, or valueOf
        // throws IllegalArgumentException. Null stays null.
        final EventLogImportance importance =
                settings.getImportance() == null ?
                        null :
                        EventLogImportance.valueOf(settings.getImportance());

        return new ShrinkSettingsItem(
                importance,
                settings.getIsError(),
                settings.getKeepDays());
    }

}
