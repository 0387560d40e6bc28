// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the commands of the application manager server.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.app.manager.domain.permissions.Permissions;
import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.e1c.g5rt.app.manager.domain.application.read.Safepoint;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Changes applications. Each call returns the operation that does the change; a version argument is the one that
 * the caller read (If-Match), and a stale one is refused with ApplicationConflictException.
 */
public interface ApplicationService {
    // Create, register, retry the initialization, unregister, delete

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

    // Start, stop, convert and the settings

    /** Starts the application. */
    Operation<Void> start(G5ApplicationId id, CompoundVersion version);

    /** Stops the application, letting its sessions end. */
    Operation<Void> stop(G5ApplicationId id, CompoundVersion version);

    /** Stops the application at once. */
    Operation<Void> stopFast(G5ApplicationId id, CompoundVersion version);

    /** Converts the application's data; it runs afterwards when autoStart is true. */
    Operation<Void> convert(G5ApplicationId id, CompoundVersion version, boolean makeSafepointBeforeConvert,
            @Nullable Boolean autoStart);

    Operation<Void> changeDisplayName(G5ApplicationId id, CompoundVersion version, String displayName);

    Operation<Void> changeDescription(G5ApplicationId id, CompoundVersion version, String description);

    Operation<Void> changeDefaultLocale(G5ApplicationId id, CompoundVersion version, String defaultLocale);

    Operation<Void> changePublicationUri(G5ApplicationId id, CompoundVersion version, String publicationUri);

    Operation<Void> setDebugging(G5ApplicationId id, CompoundVersion version, boolean enabled);

    Operation<Void> setDevelopmentMode(G5ApplicationId id, CompoundVersion version, boolean enabled);

    Operation<Void> enableAutostartingEsb(G5ApplicationId id, CompoundVersion version);

    Operation<Void> disableAutostartingEsb(G5ApplicationId id, CompoundVersion version);

    /** Autostarting processes are the scheduled jobs and the ESB together. */
    Operation<Void> enableAutostartingProcesses(G5ApplicationId id, CompoundVersion version);

    Operation<Void> disableAutostartingProcesses(G5ApplicationId id, CompoundVersion version);

    Operation<Void> enableAutostartingScheduledJobs(G5ApplicationId id, CompoundVersion version);

    Operation<Void> disableAutostartingScheduledJobs(G5ApplicationId id, CompoundVersion version);

    Operation<Void> setAllowedAuths(G5ApplicationId id, CompoundVersion version, List<AllowedAuth> allowedAuths);

    Operation<Void> setPermissions(G5ApplicationId id, CompoundVersion version, Permissions permissions);

    Operation<Void> applyDatabaseSettings(G5ApplicationId id, CompoundVersion version,
            ApplicationDatabaseSettings settings);

    // Export and safepoints

    /** Writes the application into a temp file; the result is the file's token. */
    Operation<TempFileToken> exportApplication(ApplicationExportRequest request);

    /** Saves the application as its safepoint, in place of the one before. */
    Operation<Safepoint> createSafepoint(G5ApplicationId id, CompoundVersion version);

    /** Puts the application back as the safepoint saved it; it runs afterwards when autoStart is true. */
    Operation<Void> restoreSafepoint(G5ApplicationId id, CompoundVersion version, String safepointId,
            @Nullable Boolean autoStart);

    // Project lifecycle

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

    // Binary store and storages

    /** Checks the application's storages; signatures too when asked. */
    Operation<BinaryStoreCheckResult> checkBinaryStore(G5ApplicationId id, boolean checkSignatures);

    /** Collects the garbage of the binary store, temporary objects too when asked. */
    Operation<Void> gcBinaryStore(G5ApplicationId id, boolean cleanupTemporary);

    /** Moves the binary objects to the storages that their rules pick. */
    Operation<Void> reorganizeBinaryStore(G5ApplicationId id);

    /** What each storage of the application holds. */
    Operation<List<ApplicationStorageUsageInfo>> getBinaryStoreSize(G5ApplicationId id);

    /** Attaches a storage; the first one becomes the default. */
    Operation<Void> createStorage(G5ApplicationId id, CompoundVersion version, ApplicationStorageCommand storage);

    /** Replaces the storage of the command's id. */
    Operation<Void> updateStorage(G5ApplicationId id, CompoundVersion version, ApplicationStorageCommand storage);

    /** Detaches a storage other than the default. */
    Operation<Void> deleteStorage(G5ApplicationId id, CompoundVersion version, UUID storageId);

    /** Makes the storage the default. */
    Operation<Void> setDefaultStorage(G5ApplicationId id, CompoundVersion version, UUID storageId);

    // Users and user lists

    /** Connects the user of a connected user list to the application, or renames it when it is connected. */
    Operation<Void> connectUser(G5ApplicationId id, UUID user, UUID userList, String presentation);

    Operation<Void> disconnectUser(G5ApplicationId id, UUID user, UUID userList);

    Operation<Void> setUsersAdmin(G5ApplicationId id, CompoundVersion version, UUID user, UUID userList, boolean admin);

    Operation<Void> forbidUserLogin(G5ApplicationId id, CompoundVersion version, UUID user, UUID userList,
            boolean forbid);

    Operation<Void> setTokenAccess(G5ApplicationId id, CompoundVersion version, UUID user, UUID userList,
            boolean enable);

    /** Binds each user record given by its userRef to the user of a user list. */
    Operation<Void> reconnectUsers(G5ApplicationId id, CompoundVersion version, List<ApplicationUserInfo> users);

    /** Replaces the user's claims. */
    Operation<Void> setUserClaims(G5ApplicationId id, CompoundVersion version, UUID userId, UUID userListId,
            Map<String, String> claims);

    Operation<Void> deleteUserClaims(G5ApplicationId id, CompoundVersion version, UUID userId, UUID userListId);

    Operation<Void> connectUserLists(G5ApplicationId id, CompoundVersion version, List<UUID> userListIds);

    /** Disconnects the lists and their users; the default list stays. */
    Operation<Void> disconnectUserLists(G5ApplicationId id, CompoundVersion version, List<UUID> userListIds);

    Operation<Void> setDefaultUserList(G5ApplicationId id, CompoundVersion version, UUID userListId);

    Operation<Void> setConnectOnLogin(G5ApplicationId id, CompoundVersion version, UUID userListId, boolean connect);

    // Event log, runtime information and maintenance

    /** Recomputes the application's access rights, as a background job in it. */
    Operation<Void> recomputeAccessControl(G5ApplicationId id);

    /** Cleans the application's scheduled jobs, as a background job in it. */
    Operation<Void> scheduleJobClean(G5ApplicationId id);
}
