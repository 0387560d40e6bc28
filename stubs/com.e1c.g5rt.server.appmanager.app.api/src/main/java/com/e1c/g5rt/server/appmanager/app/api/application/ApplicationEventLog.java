// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the event log that the in-memory manager keeps for an application.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.Version;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * An application's event log: its records, oldest first, numbered in order, with its shrink settings and their
 * version. The manager guards it.
 */
final class ApplicationEventLog {
    private final List<EventLogEntry> records = new ArrayList<>();
    private long lastId;
    private List<EventLogShrinkFilter> shrinkSettings = List.of();
    private Version shrinkSettingsVersion = new Version(1);

    /** Writes a record of the call: a GENERAL INFORMATION one, or a MAJOR ERROR one when it failed. */
    void add(String name, boolean error, String description, String operationId) {
        records.add(new EventLogEntry(Long.toString(++lastId), error ? "MAJOR" : "GENERAL", Instant.now(), name,
                error ? "ERROR" : "INFORMATION", description, Map.of("operation-id", operationId)));
    }

    List<EventLogEntry> find(int size, @Nullable String anchor, @Nullable Boolean afterAnchor, Instant start,
            Instant end, List<String> importance, List<String> kind, @Nullable String search) {
        Stream<EventLogEntry> found = records.stream()
                .filter(r -> !r.getDate().isBefore(start) && !r.getDate().isAfter(end))
                .filter(r -> importance.isEmpty() || importance.stream().anyMatch(r.getImportance()::equalsIgnoreCase))
                .filter(r -> kind.isEmpty() || kind.stream().anyMatch(r.getType()::equalsIgnoreCase))
                .filter(r -> search == null || contains(r.getName(), search) || contains(r.getDescription(), search));
        if (anchor == null) {
            return found.limit(Math.max(size, 0)).toList();
        }
        long anchorId = number(anchor);
        if (Boolean.FALSE.equals(afterAnchor)) {
            List<EventLogEntry> before = found.filter(r -> number(r.getId()) < anchorId).toList();
            return before.subList(Math.max(before.size() - Math.max(size, 0), 0), before.size());
        }
        return found.filter(r -> number(r.getId()) > anchorId).limit(Math.max(size, 0)).toList();
    }

    /** Refuses a version other than the shrink settings' one; null checks nothing. */
    void check(@Nullable Version version) {
        if (version != null && !version.equals(shrinkSettingsVersion)) {
            throw new ApplicationConflictException("The shrink settings have changed since version " + version);
        }
    }

    List<EventLogShrinkFilter> getShrinkSettings() {
        return shrinkSettings;
    }

    Version getShrinkSettingsVersion() {
        return shrinkSettingsVersion;
    }

    Void setShrinkSettings(List<EventLogShrinkFilter> filters) {
        shrinkSettings = List.copyOf(filters);
        shrinkSettingsVersion = shrinkSettingsVersion.next();
        return null;
    }

    /** Removes each record older than the keep-days of the first shrink filter that selects it. */
    Void shrink() {
        Instant now = Instant.now();
        records.removeIf(r -> shrinkSettings.stream().filter(f -> selects(f, r)).findFirst()
                .map(f -> f.getKeepDays() != null && r.getDate().isBefore(now.minus(f.getKeepDays(), ChronoUnit.DAYS)))
                .orElse(false));
        return null;
    }

    Void trim(int keepDays) {
        Instant oldest = Instant.now().minus(keepDays, ChronoUnit.DAYS);
        records.removeIf(r -> r.getDate().isBefore(oldest));
        return null;
    }

    /** The records that the filters take, as tab-separated lines under a heading line. */
    byte[] export(EventLogExportRangeFilters filters) {
        StringBuilder text = new StringBuilder("id\tdate\timportance\ttype\tname\tdescription\n");
        records.stream()
                .filter(r -> filters.getDateRangeBegin() == null || !r.getDate().isBefore(filters.getDateRangeBegin()))
                .filter(r -> filters.getDateRangeEnd() == null || !r.getDate().isAfter(filters.getDateRangeEnd()))
                .filter(r -> filters.getFilters().isEmpty() || filters.getFilters().stream().anyMatch(f -> selects(f, r)))
                .forEach(r -> text.append(String.join("\t", r.getId(), r.getDate().toString(), r.getImportance(),
                        r.getType(), r.getName(), String.valueOf(r.getDescription()).replaceAll("\\s", " "))).append('\n'));
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean selects(EventLogShrinkFilter filter, EventLogEntry record) {
        return (filter.getImportance() == null || filter.getImportance().equalsIgnoreCase(record.getImportance()))
                && (filter.getIsError() == null || filter.getIsError() == "ERROR".equals(record.getType()));
    }

    private static boolean contains(@Nullable String text, String part) {
        return text != null && text.toLowerCase().contains(part.toLowerCase());
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new ApplicationConflictException("No event " + id + " in the event log");
        }
    }
}
