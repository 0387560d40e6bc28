/*
 * Describes which event-log records to export: an optional date range kept as text and an optional
 * list of importance and error filters. ExportRangeMapper turns it into the domain filters and
 * parses the date strings with Instant.parse only at that point, so malformed dates are rejected
 * at mapping time rather than during JSON binding. Any of the three values may be null, and the
 * mapper skips each one that is.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Параметры выгрузки журнала регистрации.
 */
public final class ExportRangeRequest {

    private static final String EVENTS_FILTERS_PROPERTY = "events-filters";
    private static final String DATE_RANGE_BEGIN_PROPERTY = "date-range-begin";
    private static final String DATE_RANGE_END_PROPERTY = "date-range-end";

    /**
     * Reuses the shrink-filter item, but ExportRangeMapper reads only its importance and error
     * flag, so a keep-days value here has no effect on the export.
     */
    private final List<ShrinkSettingsItem> eventsFilters;
    private final String dateRangeBegin;
    private final String dateRangeEnd;

    /**
     * JSON binds by property name, but Java callers must pass begin, end and filters in this
     * order, which differs from the field order.
     */
    @JsonCreator
    public ExportRangeRequest(@JsonProperty(DATE_RANGE_BEGIN_PROPERTY) String dateRangeBegin,
                              @JsonProperty(DATE_RANGE_END_PROPERTY) String dateRangeEnd,
                              @JsonProperty(EVENTS_FILTERS_PROPERTY) List<ShrinkSettingsItem> eventsFilters) {
        this.dateRangeBegin = dateRangeBegin;
        this.dateRangeEnd = dateRangeEnd;
        this.eventsFilters = eventsFilters;
    }

    @JsonGetter(EVENTS_FILTERS_PROPERTY)
    public List<ShrinkSettingsItem> getEventsFilters() {
        return eventsFilters;
    }

    @JsonGetter(DATE_RANGE_BEGIN_PROPERTY)
    public String getDateRangeBegin() {
        return dateRangeBegin;
    }

    @JsonGetter(DATE_RANGE_END_PROPERTY)
    public String getDateRangeEnd() {
        return dateRangeEnd;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExportRangeRequest that = (ExportRangeRequest) o;
        return Objects.equals(eventsFilters, that.eventsFilters) &&
                Objects.equals(that.dateRangeBegin, dateRangeBegin) &&
                Objects.equals(that.dateRangeEnd, dateRangeEnd);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventsFilters, dateRangeBegin, dateRangeEnd);
    }

    @Override
    public String toString() {
        return "EventLogExportRangeFiltersDto{" +
                EVENTS_FILTERS_PROPERTY + "=" + eventsFilters +
                '}';
    }
}
