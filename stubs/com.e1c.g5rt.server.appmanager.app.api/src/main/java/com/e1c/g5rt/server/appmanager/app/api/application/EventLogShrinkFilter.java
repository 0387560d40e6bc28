// Stand-in for com.e1c.g5rt.server.appmanager.app.api: which event log records a shrink keeps, and for how long.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;

/**
 * Selects event log records by importance and error flag (a value not set selects all); a shrink keeps the selected
 * records for keepDays days, or for ever when it is not set.
 */
public final class EventLogShrinkFilter {
    private String importance;
    private Boolean isError;
    private Integer keepDays;

    private EventLogShrinkFilter() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public String getImportance() {
        return importance;
    }

    @Nullable
    public Boolean getIsError() {
        return isError;
    }

    @Nullable
    public Integer getKeepDays() {
        return keepDays;
    }

    /** Sets the values one by one. */
    public static final class Builder {
        private final EventLogShrinkFilter target = new EventLogShrinkFilter();

        public Builder importance(@Nullable String importance) {
            target.importance = importance;
            return this;
        }

        public Builder isError(@Nullable Boolean isError) {
            target.isError = isError;
            return this;
        }

        public Builder keepDays(@Nullable Integer keepDays) {
            target.keepDays = keepDays;
            return this;
        }

        public EventLogShrinkFilter build() {
            return target;
        }
    }
}
