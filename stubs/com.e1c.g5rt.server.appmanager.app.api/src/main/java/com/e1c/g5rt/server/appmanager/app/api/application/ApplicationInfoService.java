// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the queries of the application manager server.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.app.manager.domain.application.read.Safepoint;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Optional;

/** Reads applications; an unknown id throws ApplicationNotFoundException. */
public interface ApplicationInfoService {
    // List and read

    ApplicationInfo getApplicationInfo(G5ApplicationId id);

    Iterable<ApplicationInfo> getApplicationInfos();

    /** The version that the application's ETag carries. */
    CompoundVersion getCompoundVersion(G5ApplicationId id);

    // Start, stop, convert and the settings

    /** The database settings that the application runs with. */
    ApplicationDatabaseSettings getDatabaseConnectionParams(G5ApplicationId id);

    // Export and safepoints

    /** The application's safepoint; its id is null when none was made. */
    Safepoint getSafepoint(G5ApplicationId id);

    /** The version that a safepoint is made or restored at. */
    CompoundVersion getVersion(G5ApplicationId id);

    // Binary store and storages

    /** The application's settings; empty when the application is unknown. */
    Optional<ApplicationSettings> findSettings(G5ApplicationId id);
}
