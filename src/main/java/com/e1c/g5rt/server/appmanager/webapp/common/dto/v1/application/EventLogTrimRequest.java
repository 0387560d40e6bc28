/*
 * Holds the number of most recent days of event-log entries to keep, read from and written to JSON
 * under one shared property name. Equality and hash depend only on that number.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Настройки обрезки журнала регистрации путем сохранения записей только за заданное количество последних дней.
 */
public final class EventLogTrimRequest {

    /**
     * Shared by the creator, the getter and toString, so the JSON name and the text form stay
     * identical.
     */
    private static final String KEEP_DAYS_PROPERTY = "keep-days";

    /**
     * Primitive, so it can never be null; no range check is made, so zero or negative values pass
     * through unchanged.
     */
    private final int keepDays;

    @JsonCreator
    public EventLogTrimRequest(@JsonProperty(KEEP_DAYS_PROPERTY) int keepDays) {
        this.keepDays = keepDays;
    }

    @JsonGetter(KEEP_DAYS_PROPERTY)
    public int getKeepDays() {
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
        final EventLogTrimRequest that = (EventLogTrimRequest) o;
        return keepDays == that.keepDays;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keepDays);
    }

    @Override
    public String toString() {
        return "EventLogTrimDto{" +
                KEEP_DAYS_PROPERTY + "=" + keepDays +
                '}';
    }

}
