// Stand-in for com.e1c.g5rt.server.appmanager.app.api: keeps an application's event log.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.app.manager.domain.application.Version;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import java.util.List;

/**
 * Exports, shrinks and trims an application's event log in operations, and keeps its shrink settings. A version
 * argument is the shrink settings' version that the caller read; a stale one is refused with
 * ApplicationConflictException.
 */
public interface EventLogManager {
    /** Removes the records that the shrink settings no longer keep. */
    Operation<Void> shrink(G5ApplicationId id, Version version);

    /** Removes the records older than keepDays days. */
    Operation<Void> trim(G5ApplicationId id, int keepDays);

    /** Writes the records that the filters take into a temp file. */
    Operation<TempFileToken> exportRange(G5ApplicationId id, EventLogExportRangeFilters filters);

    Operation<Void> setShrinkSettings(G5ApplicationId id, Version version, List<EventLogShrinkFilter> filters);

    List<EventLogShrinkFilter> getShrinkSettings(G5ApplicationId id);

    Version getShrinkSettingsVersion(G5ApplicationId id);
}
