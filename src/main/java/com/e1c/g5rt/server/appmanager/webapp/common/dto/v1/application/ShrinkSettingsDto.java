package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Настройки очистки журнала регистрации.
 */
public final class ShrinkSettingsDto {

    /**
     * Имя свойства с фильтрами очистки журнала регистрации.
     */
    private static final String SHRINK_FILTERS_PROPERTY = "shrink-filters";

    /**
     * The list is stored as given, without a copy. Order matters, because equality compares the
     * lists element by element.
     */
    private final List<ShrinkSettingsItem> shrinkFilters;

    /**
     * Создание настроек очистки журнала регистрации.
     *
     * @param shrinkFilters фильтры для очистки журнала регистрации.
     */
    @JsonCreator
    public ShrinkSettingsDto(@JsonProperty(SHRINK_FILTERS_PROPERTY)
                             final List<ShrinkSettingsItem> shrinkFilters) {
        this.shrinkFilters = shrinkFilters;
    }

    /**
     * Возвращает фильтры для очистки журнала регистрации.
     *
     * @return фильтры для очистки журнала регистрации.
     */
    @JsonGetter(SHRINK_FILTERS_PROPERTY)
    public List<ShrinkSettingsItem> getShrinkFilters() {
        return shrinkFilters;
    }

    /**
     * Two settings are equal only when they hold equal filters in the same order.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ShrinkSettingsDto shrinkSettingsDto = (ShrinkSettingsDto) o;
        return Objects.equals(shrinkFilters, shrinkSettingsDto.shrinkFilters);
    }

    /**
     * The hash is taken from the same list, so equal settings hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(shrinkFilters);
    }

    @Override
    public String toString() {
        return "EventLogShrinkSettingsDto{" +
                "filters=" + shrinkFilters +
                '}';
    }

}
