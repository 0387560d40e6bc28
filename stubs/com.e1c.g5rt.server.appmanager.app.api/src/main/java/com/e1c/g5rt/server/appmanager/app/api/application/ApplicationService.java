// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the commands of the application manager server.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.e1c.g5rt.app.manager.domain.application.read.Safepoint;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

/**
 * Changes applications. Each call returns the operation that does the change; a version argument is the one that
 * the caller read (If-Match), and a stale one is refused with ApplicationConflictException.
 */
public interface ApplicationService {
    // Create, register, retry the initialization, unregister, delete (issue 11)

    /** Creates an application from a project archive. */
    Operation<ApplicationInfo> createApplication(CreateApplicationRequest request);

    /** Creates an application from a data dump. */
    Operation<ApplicationInfo> createApplication(ImportApplicationParameters parameters);

    /** Registers an application whose database exists. */
    Operation<ApplicationInfo> register(RegisterApplicationRequest request);

    /** Initializes the application again; it runs afterwards when autoStart is true. */
    Operation<ApplicationInfo> retryInitialization(G5ApplicationId id, @Nullable Boolean autoStart);

    /** Forgets the application and leaves its database. */
    Operation<Void> unregister(G5ApplicationId id, CompoundVersion version);

    /** Deletes the application. */
    Operation<Void> deleteApplication(G5ApplicationId id, CompoundVersion version);

    // Start, stop, convert and the settings (issue 3)


    // Export and safepoints (issue 4)

    /** Writes the application into a temp file; the result is the file's token. */
    Operation<TempFileToken> exportApplication(ApplicationExportRequest request);

    /** Saves the application as its safepoint, in place of the one before. */
    Operation<Safepoint> createSafepoint(G5ApplicationId id, CompoundVersion version);

    /** Puts the application back as the safepoint saved it; it runs afterwards when autoStart is true. */
    Operation<Void> restoreSafepoint(G5ApplicationId id, CompoundVersion version, String safepointId,
            @Nullable Boolean autoStart);


    // Project lifecycle (issue 5)

    /** The application's project; ApplicationProjectStateException when it has none. */
    Operation<ProjectInfo> getProject(G5ApplicationId id);

    /** Applies the project archive of the token; it runs afterwards when autoStart is true. */
    Operation<Void> applyProject(G5ApplicationId id, CompoundVersion version, String projectArchiveFileToken,
            boolean makeSafepointBeforeApply, @Nullable Boolean autoStart);

    /** Prepares an update to the project archive of the token, to be completed or cancelled later. */
    Operation<Void> prepareApply(G5ApplicationId id, CompoundVersion version, String projectArchiveFileToken);

    /** Prepares an update as prepareApply does and tells whether it may be applied dynamically. */
    Operation<PreparedProjectUpdateInfo> prepare(G5ApplicationId id, CompoundVersion version,
            String projectArchiveFileToken);

    /** Applies the prepared update while the application runs. */
    Operation<Void> dynamicApply(G5ApplicationId id, CompoundVersion version);

    /** Applies the archive of the token again, or the current project when the token is null. */
    Operation<Void> reapply(G5ApplicationId id, CompoundVersion version, @Nullable String projectArchiveFileToken,
            @Nullable Boolean autoStart);

    /** Drops the prepared update. */
    Operation<Void> cancelInProgressApply(G5ApplicationId id, CompoundVersion version);

    /** Whether a prepared update waits to be completed. */
    Operation<Boolean> canCompleteUpdate(G5ApplicationId id);

    /** Applies the prepared update. */
    Operation<Void> completeProjectUpdate(G5ApplicationId id, CompoundVersion version);

    /** Writes the project archive into a temp file; the result is the file's token. */
    Operation<TempFileToken> exportProject(G5ApplicationId id, CompoundVersion version);


    // Binary store and storages (issue 6)


    // Users and user lists (issue 7)


    // Event log, runtime information and maintenance (issue 8)


    // Statistics and subscriptions (issue 9)
}
