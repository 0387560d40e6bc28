// Stand-in for com.e1c.g5rt.server.appmanager.app.api: which event log records an export takes.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;

/** The records from the begin to the end (each optional) that match any of the filters, or all when there are none. */
public final class EventLogExportRangeFilters {
    private final List<EventLogShrinkFilter> filters = new ArrayList<>();
    private Instant dateRangeBegin;
    private Instant dateRangeEnd;

    private EventLogExportRangeFilters() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Filters of importance and error flag only. */
    public List<EventLogShrinkFilter> getFilters() {
        return filters;
    }

    @Nullable
    public Instant getDateRangeBegin() {
        return dateRangeBegin;
    }

    @Nullable
    public Instant getDateRangeEnd() {
        return dateRangeEnd;
    }

    /** Sets the values one by one. */
    public static final class Builder {
        private final EventLogExportRangeFilters target = new EventLogExportRangeFilters();

        public Builder addFilter(@Nullable String importance, @Nullable Boolean isError) {
            target.filters.add(EventLogShrinkFilter.builder().importance(importance).isError(isError).build());
            return this;
        }

        public Builder dateRangeBegin(Instant dateRangeBegin) {
            target.dateRangeBegin = dateRangeBegin;
            return this;
        }

        public Builder dateRangeEnd(Instant dateRangeEnd) {
            target.dateRangeEnd = dateRangeEnd;
            return this;
        }

        public EventLogExportRangeFilters build() {
            return target;
        }
    }
}
