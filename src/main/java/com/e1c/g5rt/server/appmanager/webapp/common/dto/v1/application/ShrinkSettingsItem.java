/*
 * One event-log filter: an optional importance, error flag and number of days to keep, bound to
 * JSON under kebab-case names. ShrinkSettingsDto uses a list of these for log cleanup, and
 * ExportRangeRequest reuses it for export filtering, where only importance and the error flag are
 * read. Value equality over all three fields lets those lists compare element by element.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Фильтр настроек очистки журнала регистрации.
 */
public final class ShrinkSettingsItem {

    private static final String IMPORTANCE_PROPERTY = "importance";
    private static final String IS_ERROR_PROPERTY = "is-error";
    private static final String KEEP_DAYS_PROPERTY = "keep-days";

    /**
     * Null means absent: ShrinkSettingsItemMapper copies to the domain builder only the fields
     * that are non-null.
     */
    @Nullable
    private final EventLogImportance importance;
    @Nullable
    private final Boolean isError;
    /**
     * A wrapper type, so a missing keep-days stays null instead of becoming zero; no range check
     * is made.
     */
    @Nullable
    private final Integer keepDays;

    /**
     * Importance is bound from JSON by EventLogImportance constant name, such as MAJOR.
     */
    @JsonCreator
    public ShrinkSettingsItem(@Nullable @JsonProperty(IMPORTANCE_PROPERTY)
                              final EventLogImportance importance,
                              @Nullable @JsonProperty(IS_ERROR_PROPERTY)
                              final Boolean isError,
                              @Nullable @JsonProperty(KEEP_DAYS_PROPERTY)
                              final Integer keepDays) {
        this.importance = importance;
        this.isError = isError;
        this.keepDays = keepDays;
    }

    /**
     * Возвращает важность события.
     *
     * @return важность события.
     */
    @Nullable
    @JsonGetter(IMPORTANCE_PROPERTY)
    public EventLogImportance getImportance() {
        return importance;
    }

    /**
     * Возвращает признак ошибки.
     *
     * @return признак ошибки.
     */
    @Nullable
    @JsonGetter(IS_ERROR_PROPERTY)
    public Boolean getIsError() {
        return isError;
    }

    /**
     * Возвращает количество дней хранения событий журнала регистрации.
     *
     * @return количество дней хранения событий журнала регистрации.
     */
    @Nullable
    @JsonGetter(KEEP_DAYS_PROPERTY)
    public Integer getKeepDays() {
        return keepDays;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ShrinkSettingsItem that = (ShrinkSettingsItem) o;
        // Objects.equals treats two nulls as equal, so two items with every field absent are
        // equal.
        return Objects.equals(importance, that.importance) &&
                Objects.equals(isError, that.isError) &&
                Objects.equals(keepDays, that.keepDays);
    }

    @Override
    public int hashCode() {
        return Objects.hash(importance, isError, keepDays);
    }

    @Override
    public String toString() {
        return "EventLogShrinkFilterDto{" +
                IMPORTANCE_PROPERTY + "='" + importance + '\'' +
                ", isError=" + isError +
                "', keepDays=" + keepDays +
                '}';
    }

}
