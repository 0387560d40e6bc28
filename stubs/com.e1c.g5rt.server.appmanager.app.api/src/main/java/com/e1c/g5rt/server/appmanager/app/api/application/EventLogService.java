// Stand-in for com.e1c.g5rt.server.appmanager.app.api: reads an application's event log.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.List;

import org.threeten.bp.Instant;

/** Reads an application's event log; an unknown id throws ApplicationNotFoundException. */
public interface EventLogService {
    /**
     * At most size records from start to end, oldest first, of the given importances and kinds (all when a list is
     * empty) whose name or description holds the substring; with an anchor, the records after it (or before it, when
     * afterAnchor is false).
     */
    Iterable<EventLogEntry> getEvents(G5ApplicationId id, Integer size, @Nullable String anchorEventId,
            @Nullable Boolean afterAnchor, Instant start, Instant end, List<String> importance, List<String> kind,
            @Nullable String searchSubstring);
}
