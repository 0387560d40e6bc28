// Stand-in for com.e1c.g5rt.server.appmanager.app.api: one record of an application's event log.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;

import java.util.Map;

import org.threeten.bp.Instant;

/** One record of an application's event log: its id, importance, time, event name, kind, text and properties. */
public final class EventLogEntry {
    private final String id;
    private final String importance;
    private final Instant date;
    private final String name;
    private final String type;
    private final String description;
    private final Map<String, Object> properties;

    public EventLogEntry(String id, String importance, Instant date, String name, String type,
            @Nullable String description, Map<String, Object> properties) {
        this.id = id;
        this.importance = importance;
        this.date = date;
        this.name = name;
        this.type = type;
        this.description = description;
        this.properties = properties;
    }

    public String getId() {
        return id;
    }

    /** An EventLogImportance name: CRITICAL, MAJOR, GENERAL or MINOR. */
    public String getImportance() {
        return importance;
    }

    public Instant getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    /** The kind of the record: INFORMATION, or ERROR for a failure. */
    public String getType() {
        return type;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
