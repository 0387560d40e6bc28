// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the statistics of the applications and of this machine.
package com.e1c.g5rt.server.appmanager.app.api.application.pult;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.operations.Operation;

import org.threeten.bp.Instant;

/** Reads an application's statistics and the machine that the manager runs on. */
public interface PultService {
    PultMetadataInfo getMetadata(G5ApplicationId id);

    /** Counts the application's statistics from start to end in an operation of area "applications". */
    Operation<PultBusinessInfo> getBusiness(G5ApplicationId id, Instant start, Instant end);

    PultComputerInfo getSystemInfo();
}
