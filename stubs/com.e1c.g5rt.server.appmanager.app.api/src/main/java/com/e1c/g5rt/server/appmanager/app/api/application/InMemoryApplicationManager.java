// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the application manager server, which is not rebuilt, in memory.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationProjectState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorage;
import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.app.manager.domain.application.Version;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationExecutionInfo;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.app.manager.domain.application.read.BackgroundJobInfo;
import com.e1c.g5rt.app.manager.domain.application.read.EsbInfo;
import com.e1c.g5rt.app.manager.domain.application.read.HttpApplicationInfo;
import com.e1c.g5rt.app.manager.domain.application.read.LongOperationTaskInfo;
import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.e1c.g5rt.app.manager.domain.application.read.Safepoint;
import com.e1c.g5rt.app.manager.domain.application.read.SchedulerInfo;
import com.e1c.g5rt.app.manager.domain.permissions.Permissions;
import com.e1c.g5rt.app.manager.domain.storage.FileObjectStorageSettings;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserInfo;
import com.e1c.g5rt.server.appmanager.app.api.operations.InMemoryOperationService;
import com.e1c.g5rt.server.appmanager.app.api.projectinfo.InMemoryProjectInfoService;
import com.e1c.g5rt.server.appmanager.app.api.userlist.UserListException;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.server.service.objectstore.api.ObjectStoreService;
import com.e1c.g5rt.tempstorage.app.api.FolderTempStorage;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The applications, held in memory with their settings, states and versions. A change checks the version that the
 * caller read, when it gives one, and raises it; the rest runs as an operation of area "applications", which applies
 * only while nothing else changed the application meanwhile, and raises the version again. Methods are grouped by
 * what they serve.
 */
@Component
public class InMemoryApplicationManager implements ApplicationService, ApplicationInfoService, ApplicationAvailability,
        UserListQueryService, EventLogService, EventLogManager, ApplicationRequestService,
        ApplicationExecutionInfoService {
    private static final String AREA = "applications";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<G5ApplicationId, App> applications = new LinkedHashMap<>();
    private final InMemoryOperationService operations;

    public InMemoryApplicationManager(InMemoryOperationService operations) {
        this.operations = operations;
    }

    // List, read, create, register, retry the initialization, unregister, delete

    @Override
    public synchronized ApplicationInfo getApplicationInfo(G5ApplicationId id) {
        return find(id).toInfo();
    }

    @Override
    public synchronized List<ApplicationInfo> getApplicationInfos() {
        return applications.values().stream().map(App::toInfo).toList();
    }

    @Override
    public synchronized CompoundVersion getCompoundVersion(G5ApplicationId id) {
        return find(id).compoundVersion();
    }

    @Override
    public synchronized boolean isAvailable(G5ApplicationId id) {
        return applications.containsKey(id);
    }

    /** The project of the new application is the archive that the token names, described as apply does it. */
    @Override
    public Operation<ApplicationInfo> createApplication(CreateApplicationRequest request) {
        CreateApplicationRequestImpl parameters = (CreateApplicationRequestImpl) request;
        return add("createApplication", parameters, true, projectArchives.read(parameters.projectArchiveFileToken));
    }

    /** Reads the dump that the token names; an unknown token is refused as an unknown project archive is. */
    @Override
    public Operation<ApplicationInfo> createApplication(ImportApplicationParameters parameters) {
        DefaultImportApplicationParameters dump = (DefaultImportApplicationParameters) parameters;
        try (InputStream in = tempStorage.getReadStream(TempFileToken.create(dump.dumpFileToken))) {
            in.readAllBytes();
        } catch (IOException | IllegalArgumentException e) {
            throw new ApplicationProjectException("No dump under the token " + dump.dumpFileToken);
        }
        return add("importApplication", dump, true, null);
    }

    @Override
    public Operation<ApplicationInfo> register(RegisterApplicationRequest request) {
        return add("registerApplication", request, request.appType == RegisterApplicationRequest.AppType.DEFAULT,
                null);
    }

    @Override
    public Operation<ApplicationInfo> retryInitialization(G5ApplicationId id, @Nullable Boolean autoStart) {
        return change("retryInitialization", id, null, ApplicationStateType.INITIALIZING, initialize(autoStart));
    }

    @Override
    public Operation<Void> unregister(G5ApplicationId id, CompoundVersion version) {
        return change("unregister", id, version, null, this::remove);
    }

    @Override
    public Operation<Void> deleteApplication(G5ApplicationId id, CompoundVersion version) {
        return change("deleteApplication", id, version, ApplicationStateType.DELETING, this::remove);
    }

    // Start, stop, convert and the settings

    @Override
    public Operation<Void> start(G5ApplicationId id, CompoundVersion version) {
        return change("start", id, version, ApplicationStateType.STARTING, state(ApplicationStateType.RUNNING));
    }

    @Override
    public Operation<Void> stop(G5ApplicationId id, CompoundVersion version) {
        return change("stop", id, version, ApplicationStateType.STOPPING, state(ApplicationStateType.STOPPED));
    }

    @Override
    public Operation<Void> stopFast(G5ApplicationId id, CompoundVersion version) {
        return change("stopFast", id, version, ApplicationStateType.STOPPING, state(ApplicationStateType.STOPPED));
    }

    /** Brings the data up to date, after saving a safepoint when makeSafepointBeforeConvert says so. */
    @Override
    public Operation<Void> convert(G5ApplicationId id, CompoundVersion version, boolean makeSafepointBeforeConvert,
            @Nullable Boolean autoStart) {
        return change("convert", id, version, ApplicationStateType.CONVERTING, app -> {
            if (makeSafepointBeforeConvert) {
                saveSafepoint(app);
            }
            app.dataState = ApplicationDataState.ACTUAL;
            app.state = Boolean.TRUE.equals(autoStart) ? ApplicationStateType.RUNNING : ApplicationStateType.STOPPED;
            return null;
        });
    }

    @Override
    public Operation<Void> changeDisplayName(G5ApplicationId id, CompoundVersion version, String displayName) {
        return set("changeDisplayName", id, version, s -> s.displayName = displayName);
    }

    @Override
    public Operation<Void> changeDescription(G5ApplicationId id, CompoundVersion version, String description) {
        return set("changeDescription", id, version, s -> s.description = description);
    }

    @Override
    public Operation<Void> changeDefaultLocale(G5ApplicationId id, CompoundVersion version, String defaultLocale) {
        return set("changeDefaultLocale", id, version, s -> s.defaultLocale = defaultLocale);
    }

    @Override
    public Operation<Void> changePublicationUri(G5ApplicationId id, CompoundVersion version, String publicationUri) {
        return set("changePublicationUri", id, version, s -> s.publicationUri = publicationUri);
    }

    @Override
    public Operation<Void> setDebugging(G5ApplicationId id, CompoundVersion version, boolean enabled) {
        return set("setDebugging", id, version, s -> s.debugging = enabled);
    }

    @Override
    public Operation<Void> setDevelopmentMode(G5ApplicationId id, CompoundVersion version, boolean enabled) {
        return set("setDevelopmentMode", id, version, s -> s.devMode = enabled);
    }

    @Override
    public Operation<Void> enableAutostartingEsb(G5ApplicationId id, CompoundVersion version) {
        return set("enableAutostartingEsb", id, version, s -> s.autostartingEsb = true);
    }

    @Override
    public Operation<Void> disableAutostartingEsb(G5ApplicationId id, CompoundVersion version) {
        return set("disableAutostartingEsb", id, version, s -> s.autostartingEsb = false);
    }

    @Override
    public Operation<Void> enableAutostartingProcesses(G5ApplicationId id, CompoundVersion version) {
        return set("enableAutostartingProcesses", id, version,
                s -> s.autostartingScheduledJobs = s.autostartingEsb = true);
    }

    @Override
    public Operation<Void> disableAutostartingProcesses(G5ApplicationId id, CompoundVersion version) {
        return set("disableAutostartingProcesses", id, version,
                s -> s.autostartingScheduledJobs = s.autostartingEsb = false);
    }

    @Override
    public Operation<Void> enableAutostartingScheduledJobs(G5ApplicationId id, CompoundVersion version) {
        return set("enableAutostartingScheduledJobs", id, version, s -> s.autostartingScheduledJobs = true);
    }

    @Override
    public Operation<Void> disableAutostartingScheduledJobs(G5ApplicationId id, CompoundVersion version) {
        return set("disableAutostartingScheduledJobs", id, version, s -> s.autostartingScheduledJobs = false);
    }

    @Override
    public Operation<Void> setAllowedAuths(G5ApplicationId id, CompoundVersion version,
            List<AllowedAuth> allowedAuths) {
        return set("setAllowedAuths", id, version, s -> s.allowedAuths = allowedAuths);
    }

    @Override
    public Operation<Void> setPermissions(G5ApplicationId id, CompoundVersion version, Permissions permissions) {
        return set("setPermissions", id, version, s -> s.permissions = permissions);
    }

    @Override
    public Operation<Void> applyDatabaseSettings(G5ApplicationId id, CompoundVersion version,
            ApplicationDatabaseSettings settings) {
        return set("applyDatabaseSettings", id, version, s -> s.databaseSettings = settings);
    }

    @Override
    public synchronized ApplicationDatabaseSettings getDatabaseConnectionParams(G5ApplicationId id) {
        return find(id).settings.databaseSettings;
    }

    private static Function<App, Void> state(ApplicationStateType state) {
        return app -> {
            app.state = state;
            return null;
        };
    }

    /** Changes the application's settings in an operation. */
    private Operation<Void> set(String name, G5ApplicationId id, CompoundVersion version,
            Consumer<ApplicationParameters> setting) {
        return change(name, id, version, null, app -> {
            setting.accept(app.settings);
            return null;
        });
    }

    // Export and safepoints

    private static final Duration EXPORT_LIFETIME = Duration.ofHours(1);

    @Autowired
    private FolderTempStorage tempStorage;

    @Override
    public synchronized Safepoint getSafepoint(G5ApplicationId id) {
        return new Safepoint(find(id).safepointId);
    }

    @Override
    public CompoundVersion getVersion(G5ApplicationId id) {
        return getCompoundVersion(id);
    }

    /** Writes the application's settings and states, and the binary data settings, as lines of a text file. */
    @Override
    public Operation<TempFileToken> exportApplication(ApplicationExportRequest request) {
        return change("exportApplication", request.id(), request.version(), null, app -> {
            ApplicationParameters s = app.settings;
            BinaryDataExportSettings binaryData = request.binaryData();
            String text = "id=" + app.id + "\npublication-uri=" + s.publicationUri + "\ndisplay-name="
                    + s.displayName + "\ndescription=" + s.description + "\nversion=" + app.version
                    + "\nstate=" + app.state + "\ndata-state=" + app.dataState + "\nproject-state="
                    + app.projectState + "\nbinary-data=" + binaryData.mode() + "\nbinary-data-filters="
                    + (binaryData.filters() == null ? "" : binaryData.filters().stream()
                            .map(f -> f.minUploadInstant() + ".." + f.maxUploadInstant() + " " + f.storages())
                            .toList()) + "\n";
            return tempStorage.store(app.id + ".dump", text.getBytes(StandardCharsets.UTF_8), EXPORT_LIFETIME);
        });
    }

    /** Keeps a copy of the application under a new 20-character id, in place of the safepoint before. */
    @Override
    public Operation<Safepoint> createSafepoint(G5ApplicationId id, CompoundVersion version) {
        return change("createSafepoint", id, version, null, InMemoryApplicationManager::saveSafepoint);
    }

    private static Safepoint saveSafepoint(App app) {
        byte[] bytes = new byte[15];
        RANDOM.nextBytes(bytes);
        App saved = app.copy();
        saved.safepoint = null;
        app.safepoint = saved;
        app.safepointId = Base64.getUrlEncoder().encodeToString(bytes);
        return new Safepoint(app.safepointId);
    }

    /** Puts the copy that the safepoint kept in the application's place, at the current version. */
    @Override
    public Operation<Void> restoreSafepoint(G5ApplicationId id, CompoundVersion version, String safepointId,
            @Nullable Boolean autoStart) {
        return change("restoreSafepoint", id, version, null, app -> {
            if (!safepointId.equals(app.safepointId)) {
                throw new ApplicationStateException("Application " + id + " has no safepoint " + safepointId);
            }
            App restored = app.safepoint.copy();
            restored.version = app.version;
            restored.safepoint = app.safepoint;
            restored.safepointId = app.safepointId;
            restored.state = Boolean.TRUE.equals(autoStart) ? ApplicationStateType.RUNNING : ApplicationStateType.STOPPED;
            applications.put(id, restored);
            return null;
        });
    }

    // Project lifecycle

    @Autowired
    private InMemoryProjectInfoService projectArchives;

    @Override
    public synchronized Operation<ProjectInfo> getProject(G5ApplicationId id) {
        ProjectInfo project = find(id).project;
        if (project == null) {
            throw new ApplicationProjectStateException("Application " + id + " has no project");
        }
        return operations.start(AREA, "getProject", operation -> project);
    }

    @Override
    public Operation<Void> applyProject(G5ApplicationId id, CompoundVersion version, String projectArchiveFileToken,
            boolean makeSafepointBeforeApply, @Nullable Boolean autoStart) {
        return install("applyProject", id, version, projectArchives.read(projectArchiveFileToken),
                makeSafepointBeforeApply, autoStart);
    }

    @Override
    public Operation<Void> prepareApply(G5ApplicationId id, CompoundVersion version, String projectArchiveFileToken) {
        return change("prepareApply", id, version, null, prepared(projectArchiveFileToken).andThen(info -> null));
    }

    @Override
    public Operation<PreparedProjectUpdateInfo> prepare(G5ApplicationId id, CompoundVersion version,
            String projectArchiveFileToken) {
        return change("prepareApply", id, version, null, prepared(projectArchiveFileToken));
    }

    /** Applies the prepared update at once; only when it keeps the project's id and compatibility mode. */
    @Override
    public Operation<Void> dynamicApply(G5ApplicationId id, CompoundVersion version) {
        return change("dynamicApply", id, version, null, app -> {
            if (!dynamicUpdatePossible(app, requirePrepared(app))) {
                throw new DynamicUpdateImpossibleException("The prepared project of application " + id
                        + " changes its id or compatibility mode");
            }
            completeUpdate(app);
            return null;
        });
    }

    @Override
    public Operation<Void> reapply(G5ApplicationId id, CompoundVersion version, @Nullable String projectArchiveFileToken,
            @Nullable Boolean autoStart) {
        byte[] archive;
        if (projectArchiveFileToken != null) {
            archive = projectArchives.read(projectArchiveFileToken);
        } else {
            synchronized (this) {
                archive = find(id).projectArchive;
            }
            if (archive == null) {
                throw new ApplicationProjectStateException("Application " + id + " has no project to apply again");
            }
        }
        return install("reapply", id, version, archive, false, autoStart);
    }

    @Override
    public Operation<Void> cancelInProgressApply(G5ApplicationId id, CompoundVersion version) {
        return change("cancelInProgressApply", id, version, null, app -> {
            requirePrepared(app);
            app.preparedArchive = null;
            app.projectState = ApplicationProjectState.COMPATIBLE;
            return null;
        });
    }

    @Override
    public synchronized Operation<Boolean> canCompleteUpdate(G5ApplicationId id) {
        boolean prepared = find(id).preparedArchive != null;
        return operations.start(AREA, "canCompleteUpdate", operation -> prepared);
    }

    @Override
    public Operation<Void> completeProjectUpdate(G5ApplicationId id, CompoundVersion version) {
        return change("completeProjectUpdate", id, version, null, app -> {
            requirePrepared(app);
            completeUpdate(app);
            return null;
        });
    }

    @Override
    public Operation<TempFileToken> exportProject(G5ApplicationId id, CompoundVersion version) {
        return change("exportProject", id, version, null, app -> {
            if (app.projectArchive == null) {
                throw new ApplicationProjectStateException("Application " + id + " has no project");
            }
            return tempStorage.store(app.project.getId() + ".zip", app.projectArchive, EXPORT_LIFETIME);
        });
    }

    /** Makes the archive the application's project, dropping a prepared update; it runs afterwards on autoStart. */
    private Operation<Void> install(String name, G5ApplicationId id, CompoundVersion version, byte[] archive,
            boolean makeSafepointBefore, @Nullable Boolean autoStart) {
        ProjectInfo project = InMemoryProjectInfoService.describe(archive);
        return change(name, id, version, ApplicationStateType.UPDATING, app -> {
            if (makeSafepointBefore) {
                saveSafepoint(app);
            }
            app.project = project;
            app.projectArchive = archive;
            app.preparedArchive = null;
            app.projectState = ApplicationProjectState.COMPATIBLE;
            app.state = Boolean.TRUE.equals(autoStart) ? ApplicationStateType.RUNNING : ApplicationStateType.STOPPED;
            return null;
        });
    }

    /** Keeps the archive of the token as the prepared update; the project then needs the update. */
    private Function<App, PreparedProjectUpdateInfo> prepared(String projectArchiveFileToken) {
        byte[] archive = projectArchives.read(projectArchiveFileToken);
        ProjectInfo project = InMemoryProjectInfoService.describe(archive);
        return app -> {
            app.preparedProject = project;
            app.preparedArchive = archive;
            app.projectState = ApplicationProjectState.NEEDS_UPDATE;
            return new PreparedProjectUpdateInfo(dynamicUpdatePossible(app, project));
        };
    }

    private static boolean dynamicUpdatePossible(App app, ProjectInfo prepared) {
        return app.project != null && app.project.getId().equals(prepared.getId())
                && Objects.equals(app.project.getCompatibilityMode(), prepared.getCompatibilityMode());
    }

    private static ProjectInfo requirePrepared(App app) {
        if (app.preparedArchive == null) {
            throw new ApplicationProjectStateException("Application " + app.id + " has no prepared project update");
        }
        return app.preparedProject;
    }

    private static void completeUpdate(App app) {
        app.project = app.preparedProject;
        app.projectArchive = app.preparedArchive;
        app.preparedArchive = null;
        app.projectState = ApplicationProjectState.COMPATIBLE;
    }

    // Binary store and storages

    /** Tells whether a storage can be reached; the manager holds no binary objects, only its storages' settings. */
    @Autowired
    private ObjectStoreService objectStore;

    @Override
    public synchronized Optional<ApplicationSettings> findSettings(G5ApplicationId id) {
        return Optional.ofNullable(applications.get(id)).map(app -> app.toInfo().getApplicationSettings());
    }

    /** Reports each storage that cannot be reached; there are no objects here whose signatures could be checked. */
    @Override
    public Operation<BinaryStoreCheckResult> checkBinaryStore(G5ApplicationId id, boolean checkSignatures) {
        return inspect("checkBinaryStore", id, storages -> new BinaryStoreCheckResult(storages.stream()
                .filter(storage -> !objectStore.checkAvailability(storage.settings()))
                .<ILocalizedStringSupplier>map(storage -> () -> "Storage " + storage.storageId() + " cannot be reached")
                .toList()));
    }

    /** The manager holds no unreferenced or temporary objects, so there is nothing to collect. */
    @Override
    public Operation<Void> gcBinaryStore(G5ApplicationId id, boolean cleanupTemporary) {
        return inspect("gcBinaryStore", id, storages -> null);
    }

    /** The manager holds no binary objects, so there is nothing to move. */
    @Override
    public Operation<Void> reorganizeBinaryStore(G5ApplicationId id) {
        return inspect("reorganizeBinaryStore", id, storages -> null);
    }

    /** A file storage holds the files in its folder and none of them temporary or expired; S3 sizes are unknown. */
    @Override
    public Operation<List<ApplicationStorageUsageInfo>> getBinaryStoreSize(G5ApplicationId id) {
        return inspect("getBinaryStoreSize", id, storages -> storages.stream().map(storage -> {
            if (!(storage.settings() instanceof FileObjectStorageSettings file)
                    || !Files.isDirectory(Path.of(file.getLocation()))) {
                return new ApplicationStorageUsageInfo(storage.storageId(), null, null, null);
            }
            try (Stream<Path> files = Files.walk(Path.of(file.getLocation()))) {
                long size = files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
                return new ApplicationStorageUsageInfo(storage.storageId(), size, 0L, 0L);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).toList());
    }

    @Override
    public Operation<Void> createStorage(G5ApplicationId id, CompoundVersion version, ApplicationStorageCommand storage) {
        return change("createStorage", id, version, null, app -> {
            if (app.storages().stream().anyMatch(s -> s.storageId().equals(storage.storageId()))) {
                throw new ApplicationConflictException("Storage " + storage.storageId() + " exists already");
            }
            List<ApplicationStorageCommand> storages = new ArrayList<>(app.storages());
            storages.add(storage);
            app.settings.storages = storages;
            if (app.settings.defaultStorageId == null) {
                app.settings.defaultStorageId = storage.storageId();
            }
            return null;
        });
    }

    @Override
    public Operation<Void> updateStorage(G5ApplicationId id, CompoundVersion version, ApplicationStorageCommand storage) {
        return change("updateStorage", id, version, null, app -> {
            List<ApplicationStorageCommand> storages = new ArrayList<>(app.storages());
            storages.set(app.storageIndex(storage.storageId()), storage);
            app.settings.storages = storages;
            return null;
        });
    }

    @Override
    public Operation<Void> deleteStorage(G5ApplicationId id, CompoundVersion version, UUID storageId) {
        return change("deleteStorage", id, version, null, app -> {
            int index = app.storageIndex(storageId);
            if (storageId.equals(app.settings.defaultStorageId)) {
                throw new ApplicationConflictException("The default storage " + storageId + " cannot be deleted");
            }
            List<ApplicationStorageCommand> storages = new ArrayList<>(app.storages());
            storages.remove(index);
            app.settings.storages = storages;
            return null;
        });
    }

    @Override
    public Operation<Void> setDefaultStorage(G5ApplicationId id, CompoundVersion version, UUID storageId) {
        return change("setDefaultStorage", id, version, null, app -> {
            app.storageIndex(storageId);
            app.settings.defaultStorageId = storageId;
            return null;
        });
    }

    /** Runs the work on the application's storages in an operation that changes nothing, so the version stays. */
    private <T> Operation<T> inspect(String name, G5ApplicationId id, Function<List<ApplicationStorageCommand>, T> work) {
        synchronized (this) {
            find(id);
        }
        return operations.start(AREA, name, operation -> {
            List<ApplicationStorageCommand> storages;
            synchronized (this) {
                storages = find(id).storages();
            }
            return work.apply(storages);
        });
    }

    // Users and user lists

    @Override
    public synchronized List<UserInfo> findUsers(G5ApplicationId id) {
        return find(id).users.values().stream().map(InMemoryApplicationManager::copy).toList();
    }

    @Override
    public synchronized UserInfo getUserInfo(G5ApplicationId id, UUID userListId, UUID userId) {
        return copy(user(find(id), userId, userListId));
    }

    @Override
    public synchronized ApplicationUserList getUserList(G5ApplicationId id, UUID userListId) {
        App app = find(id);
        if (!userLists(app).contains(userListId)) {
            throw new ApplicationRequestException("User list " + userListId + " is not connected to application " + id);
        }
        return new ApplicationUserList(app.connectOnLogin.contains(userListId),
                userListId.equals(app.settings.defaultUserList));
    }

    @Override
    public synchronized List<UUID> getUserListIds(G5ApplicationId id) {
        return List.copyOf(userLists(find(id)));
    }

    @Override
    public Operation<Void> connectUser(G5ApplicationId id, UUID user, UUID userList, String presentation) {
        return change("connectUser", id, null, null, app -> {
            connected(app, userList);
            app.users.computeIfAbsent(new UserId(user, userList), InMemoryApplicationManager::newUser)
                    .presentation = presentation;
            return null;
        });
    }

    @Override
    public Operation<Void> disconnectUser(G5ApplicationId id, UUID user, UUID userList) {
        return change("disconnectUser", id, null, null, app -> {
            app.users.remove(user(app, user, userList).userId);
            return null;
        });
    }

    @Override
    public Operation<Void> setUsersAdmin(G5ApplicationId id, CompoundVersion version, UUID user, UUID userList,
            boolean admin) {
        return changeUser("setUsersAdmin", id, version, user, userList, info -> info.isAdmin = admin);
    }

    @Override
    public Operation<Void> forbidUserLogin(G5ApplicationId id, CompoundVersion version, UUID user, UUID userList,
            boolean forbid) {
        return changeUser("forbidUserLogin", id, version, user, userList, info -> info.loginForbidden = forbid);
    }

    @Override
    public Operation<Void> setTokenAccess(G5ApplicationId id, CompoundVersion version, UUID user, UUID userList,
            boolean enable) {
        return changeUser("setTokenAccess", id, version, user, userList, info -> info.enableAccessByToken = enable);
    }

    @Override
    public Operation<Void> reconnectUsers(G5ApplicationId id, CompoundVersion version, List<ApplicationUserInfo> users) {
        return change("reconnectUsers", id, version, null, app -> {
            List<UserInfo> records = new ArrayList<>();
            for (ApplicationUserInfo user : users) {
                connected(app, user.userList());
                records.add(app.users.values().stream().filter(info -> info.userRef.equals(user.userRef())).findFirst()
                        .orElseThrow(() -> new ApplicationRequestException("User record " + user.userRef()
                                + " is not found in application " + id)));
            }
            records.forEach(record -> app.users.remove(record.userId));
            for (int i = 0; i < records.size(); i++) {
                UserInfo record = records.get(i);
                record.userId = new UserId(users.get(i).user(), users.get(i).userList());
                app.users.put(record.userId, record);
            }
            return null;
        });
    }

    @Override
    public Operation<Void> setUserClaims(G5ApplicationId id, CompoundVersion version, UUID userId, UUID userListId,
            Map<String, String> claims) {
        return changeUser("setUserClaims", id, version, userId, userListId, info -> info.claims = Map.copyOf(claims));
    }

    @Override
    public Operation<Void> deleteUserClaims(G5ApplicationId id, CompoundVersion version, UUID userId, UUID userListId) {
        return changeUser("deleteUserClaims", id, version, userId, userListId, info -> info.claims = Map.of());
    }

    @Override
    public Operation<Void> connectUserLists(G5ApplicationId id, CompoundVersion version, List<UUID> userListIds) {
        return change("connectUserLists", id, version, null, app -> {
            Set<UUID> lists = new LinkedHashSet<>(userLists(app));
            lists.addAll(userListIds);
            app.settings.userLists = List.copyOf(lists);
            return null;
        });
    }

    @Override
    public Operation<Void> disconnectUserLists(G5ApplicationId id, CompoundVersion version, List<UUID> userListIds) {
        return change("disconnectUserLists", id, version, null, app -> {
            userListIds.forEach(list -> connected(app, list));
            if (userListIds.contains(app.settings.defaultUserList)) {
                throw new UserListException("The default user list " + app.settings.defaultUserList
                        + " can not be disconnected");
            }
            app.settings.userLists = userLists(app).stream().filter(list -> !userListIds.contains(list)).toList();
            app.connectOnLogin.removeAll(userListIds);
            app.users.keySet().removeIf(user -> userListIds.contains(user.userListId));
            return null;
        });
    }

    @Override
    public Operation<Void> setDefaultUserList(G5ApplicationId id, CompoundVersion version, UUID userListId) {
        return change("setDefaultUserList", id, version, null, app -> {
            connected(app, userListId);
            app.settings.defaultUserList = userListId;
            return null;
        });
    }

    @Override
    public Operation<Void> setConnectOnLogin(G5ApplicationId id, CompoundVersion version, UUID userListId,
            boolean connect) {
        return change("setConnectOnLogin", id, version, null, app -> {
            connected(app, userListId);
            if (connect) {
                app.connectOnLogin.add(userListId);
            } else {
                app.connectOnLogin.remove(userListId);
            }
            return null;
        });
    }

    private Operation<Void> changeUser(String name, G5ApplicationId id, CompoundVersion version, UUID user,
            UUID userList, Consumer<UserInfo> work) {
        return change(name, id, version, null, app -> {
            work.accept(user(app, user, userList));
            return null;
        });
    }

    private static List<UUID> userLists(App app) {
        return app.settings.userLists == null ? List.of() : app.settings.userLists;
    }

    /** Refuses a change that names a user list which is not connected to the application. */
    private static void connected(App app, UUID userList) {
        if (!userLists(app).contains(userList)) {
            throw new UserListException("User list " + userList + " is not connected to application " + app.id);
        }
    }

    private static UserInfo user(App app, UUID user, UUID userList) {
        UserInfo info = app.users.get(new UserId(user, userList));
        if (info == null) {
            throw new ApplicationRequestException("User " + user + " of user list " + userList
                    + " is not connected to application " + app.id);
        }
        return info;
    }

    /** A newly connected user gets its own user record, referred to by userRef. */
    private static UserInfo newUser(UserId userId) {
        UserInfo info = new UserInfo();
        info.userId = userId;
        info.userRef = UUID.randomUUID();
        info.claims = Map.of();
        return info;
    }

    private static UserInfo copy(UserInfo info) {
        UserInfo copy = new UserInfo();
        copy.userId = info.userId;
        copy.presentation = info.presentation;
        copy.userRef = info.userRef;
        copy.isAdmin = info.isAdmin;
        copy.wasSuccessfulLogin = info.wasSuccessfulLogin;
        copy.loginForbidden = info.loginForbidden;
        copy.enableAccessByToken = info.enableAccessByToken;
        copy.claims = info.claims;
        return copy;
    }

    // Event log, runtime information and maintenance

    /** How long a call into an application's runtime lasts, since the runtime is not rebuilt. */
    @Value("${runtime.call-duration}")
    private Duration runtimeCallDuration;

    @Override
    public synchronized List<EventLogEntry> getEvents(G5ApplicationId id, Integer size, @Nullable String anchorEventId,
            @Nullable Boolean afterAnchor, org.threeten.bp.Instant start, org.threeten.bp.Instant end,
            List<String> importance, List<String> kind, @Nullable String searchSubstring) {
        return find(id).eventLog.find(size, anchorEventId, afterAnchor, start, end, importance, kind, searchSubstring);
    }

    @Override
    public Operation<Void> shrink(G5ApplicationId id, Version version) {
        return onEventLog("shrinkEventLog", id, version, ApplicationEventLog::shrink);
    }

    @Override
    public Operation<Void> trim(G5ApplicationId id, int keepDays) {
        return onEventLog("trimEventLog", id, null, log -> log.trim(keepDays));
    }

    @Override
    public Operation<TempFileToken> exportRange(G5ApplicationId id, EventLogExportRangeFilters filters) {
        return onEventLog("exportEventLog", id, null,
                log -> tempStorage.store("eventlog-" + id + ".tsv", log.export(filters), EXPORT_LIFETIME));
    }

    @Override
    public Operation<Void> setShrinkSettings(G5ApplicationId id, Version version, List<EventLogShrinkFilter> filters) {
        return onEventLog("setEventLogShrinkSettings", id, version, log -> log.setShrinkSettings(filters));
    }

    @Override
    public synchronized List<EventLogShrinkFilter> getShrinkSettings(G5ApplicationId id) {
        return find(id).eventLog.getShrinkSettings();
    }

    @Override
    public synchronized Version getShrinkSettingsVersion(G5ApplicationId id) {
        return find(id).eventLog.getShrinkSettingsVersion();
    }

    /** The calls into the application's runtime that have not ended. */
    @Override
    public synchronized List<RequestDescription> getRequests(G5ApplicationId id) {
        return find(id).requests.values().stream().map(Request::description).toList();
    }

    @Override
    public void interrupt(G5ApplicationId id, String requestId) {
        Request request;
        synchronized (this) {
            App app = find(id);
            request = app.requests.get(requestId);
            if (request == null) {
                throw new ApplicationRequestException("No request " + requestId + " runs in application " + id);
            }
            end(app, requestId, true);
        }
        request.operation().cancel();
    }

    @Override
    public synchronized ApplicationExecutionInfo getExecutionInfo(G5ApplicationId id) {
        App app = find(id);
        boolean running = app.state == ApplicationStateType.RUNNING;
        List<LongOperationTaskInfo> tasks = app.requests.values().stream()
                .map(r -> new LongOperationTaskInfo(r.operation().getId(), AREA, r.description().getComment(), null,
                        "RUNNING"))
                .toList();
        return new ApplicationExecutionInfo(new HttpApplicationInfo(app.state.name(), 0),
                new SchedulerInfo(running && Boolean.TRUE.equals(app.settings.autostartingScheduledJobs) ? "RUNNING"
                        : "STOPPED"),
                new EsbInfo(running && Boolean.TRUE.equals(app.settings.autostartingEsb) ? "RUNNING" : "STOPPED", 0),
                new BackgroundJobInfo(app.requests.size()), tasks);
    }

    @Override
    public Operation<Void> recomputeAccessControl(G5ApplicationId id) {
        return runtimeCall("recomputeAccessControl", id);
    }

    @Override
    public Operation<Void> scheduleJobClean(G5ApplicationId id) {
        return runtimeCall("scheduleJobClean", id);
    }

    /** Runs the work on the application's event log in an operation, while the shrink settings have the version. */
    private <T> Operation<T> onEventLog(String name, G5ApplicationId id, @Nullable Version version,
            Function<ApplicationEventLog, T> work) {
        App app;
        synchronized (this) {
            app = find(id);
            app.eventLog.check(version);
        }
        return operations.start(AREA, name, operation -> {
            synchronized (this) {
                app.eventLog.check(version);
                return work.apply(app.eventLog);
            }
        });
    }

    /**
     * Runs a background job in the application for the runtime call's duration: it is listed among the application's
     * requests until it ends or is interrupted, and it writes a record when it does.
     */
    private synchronized Operation<Void> runtimeCall(String name, G5ApplicationId id) {
        App app = find(id);
        Operation<Void> call = operations.start(AREA, name, operation -> {
            boolean done = false;
            try {
                Thread.sleep(runtimeCallDuration.toMillis());
                done = true;
            } finally {
                synchronized (this) {
                    end(app, operation.getId(), !done);
                }
            }
            return null;
        });
        app.requests.put(call.getId(), new Request(new RequestDescription(call.getId(), "BACKGROUND_JOB", null, null,
                Instant.now(), null, name), call));
        return call;
    }

    /** Forgets the request, unless it has ended already, and writes a record of how it ended. */
    private void end(App app, String requestId, boolean interrupted) {
        Request request = app.requests.remove(requestId);
        if (request != null) {
            app.eventLog.add(request.description().getComment(), interrupted, interrupted ? "Interrupted" : "Done",
                    requestId);
        }
    }

    /** A call running in an application's runtime. */
    private record Request(RequestDescription description, Operation<?> operation) {
    }

    // Statistics and subscriptions

    /** How many operations of each name ran on the application from one instant to another, both included. */
    public synchronized Map<String, Long> countOperations(G5ApplicationId id, Instant from, Instant to) {
        Map<String, Long> counts = new TreeMap<>();
        find(id).ran.stream().filter(run -> !run.getValue().isBefore(from) && !run.getValue().isAfter(to))
                .forEach(run -> counts.merge(run.getKey(), 1L, Long::sum));
        return counts;
    }

    // What the calls share

    private App find(G5ApplicationId id) {
        App app = applications.get(id);
        if (app == null) {
            throw new ApplicationNotFoundException(id);
        }
        return app;
    }

    /** Adds the application as initializing, with the project of the archive if one is given, then initializes it. */
    private Operation<ApplicationInfo> add(String name, ApplicationParameters parameters, boolean defaultType,
            @Nullable byte[] projectArchive) {
        if (parameters.timeZone != null) {
            try {
                ZoneId.of(parameters.timeZone);
            } catch (DateTimeException e) {
                throw new ApplicationConflictException("Unknown time zone " + parameters.timeZone);
            }
        }
        ProjectInfo project = projectArchive == null ? null : InMemoryProjectInfoService.describe(projectArchive);
        App app = new App(parameters.id != null ? parameters.id : newId(), parameters.copy(), defaultType);
        app.project = project;
        app.projectArchive = projectArchive;
        synchronized (this) {
            if (applications.putIfAbsent(app.id, app) != null) {
                throw new ApplicationConflictException("Application " + app.id + " exists already");
            }
        }
        return complete(name, app, app.version, initialize(parameters.autoStart));
    }

    /**
     * Finds the application, refuses a stale version, sets the state when one is given and raises the version; the
     * work then runs in an operation.
     */
    private <T> Operation<T> change(String name, G5ApplicationId id, @Nullable CompoundVersion version,
            @Nullable ApplicationStateType state, Function<App, T> work) {
        App app;
        Version begun;
        synchronized (this) {
            app = find(id);
            if (version != null && !version.equals(app.compoundVersion())) {
                throw new ApplicationConflictException("Application " + id + " has changed since version "
                        + version.instanceVersion());
            }
            if (state != null) {
                app.state = state;
            }
            begun = app.version = app.version.next();
        }
        return complete(name, app, begun, work);
    }

    /** Runs the work as an operation, unless the application was removed or changed since the version begun. */
    private <T> Operation<T> complete(String name, App app, Version begun, Function<App, T> work) {
        return operations.start(AREA, name, operation -> {
            synchronized (this) {
                if (applications.get(app.id) != app) {
                    throw new ApplicationNotFoundException(app.id);
                }
                if (!app.version.equals(begun)) {
                    throw new ApplicationConflictException("Application " + app.id + " changed while " + name + " ran");
                }
                app.version = app.version.next();
                app.ran.add(Map.entry(name, Instant.now()));
                T result = work.apply(app);
                app.eventLog.add(name, false, "State " + app.state + ", version " + app.version, operation.getId());
                return result;
            }
        });
    }

    private static Function<App, ApplicationInfo> initialize(@Nullable Boolean autoStart) {
        return app -> {
            app.state = Boolean.TRUE.equals(autoStart) ? ApplicationStateType.RUNNING : ApplicationStateType.STOPPED;
            app.dataState = ApplicationDataState.ACTUAL;
            app.projectState = ApplicationProjectState.COMPATIBLE;
            return app.toInfo();
        };
    }

    private Void remove(App app) {
        applications.remove(app.id);
        return null;
    }

    private static G5ApplicationId newId() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return G5ApplicationId.fromBase64String(Base64.getUrlEncoder().encodeToString(bytes));
    }

    /** One application: its settings, kept as the parameters it was made with, its states and its version. */
    private static final class App implements Cloneable {
        final G5ApplicationId id;
        ApplicationParameters settings;
        final boolean defaultType;
        Version version = new Version(1);
        ApplicationStateType state = ApplicationStateType.INITIALIZING;
        ApplicationDataState dataState = ApplicationDataState.UNKNOWN;
        ApplicationProjectState projectState = ApplicationProjectState.UNKNOWN;
        Map<UserId, UserInfo> users = new LinkedHashMap<>();
        Set<UUID> connectOnLogin = new HashSet<>();
        final List<Map.Entry<String, Instant>> ran = new ArrayList<>();
        final ApplicationEventLog eventLog = new ApplicationEventLog();
        final Map<String, Request> requests = new LinkedHashMap<>();
        String safepointId;
        App safepoint;
        ProjectInfo project;
        byte[] projectArchive;
        ProjectInfo preparedProject;
        byte[] preparedArchive;

        App(G5ApplicationId id, ApplicationParameters settings, boolean defaultType) {
            this.id = id;
            this.settings = settings;
            this.defaultType = defaultType;
        }

        /**
         * A copy of the application as it is now, with its own settings, users and connect-on-login lists; the event
         * log, statistics and requests stay shared.
         */
        App copy() {
            try {
                App copy = (App) clone();
                copy.settings = settings.copy();
                copy.users = new LinkedHashMap<>(users);
                copy.users.replaceAll((userId, info) -> InMemoryApplicationManager.copy(info));
                copy.connectOnLogin = new HashSet<>(connectOnLogin);
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        CompoundVersion compoundVersion() {
            return CompoundVersion.create(version, null);
        }

        /** The storages, a list that a change replaces and never alters. */
        List<ApplicationStorageCommand> storages() {
            return settings.storages == null ? List.of() : settings.storages;
        }

        int storageIndex(UUID storageId) {
            List<ApplicationStorageCommand> storages = storages();
            for (int i = 0; i < storages.size(); i++) {
                if (storages.get(i).storageId().equals(storageId)) {
                    return i;
                }
            }
            throw new ApplicationConflictException("Storage " + storageId + " is not among the application's storages");
        }

        ApplicationInfo toInfo() {
            ApplicationParameters s = settings;
            List<ApplicationStorage> storages = s.storages == null ? List.of() : s.storages.stream()
                    .map(c -> new ApplicationStorage(c.storageId(), c.settings(), c.status(),
                            c.priority() == null ? 0 : c.priority(), c.rules()))
                    .toList();
            ApplicationSettings.Builder builder = ApplicationSettings.builder()
                    .applicationId(id)
                    .publicationUri(s.publicationUri)
                    .database(s.databaseSettings)
                    .autostartingScheduledJobsEnabled(s.autostartingScheduledJobs)
                    .autostartingEsbEnabled(s.autostartingEsb)
                    .developmentMode(s.devMode)
                    .timeZone(s.timeZone == null ? null : ZoneId.of(s.timeZone))
                    .displayName(s.displayName)
                    .description(s.description)
                    .defaultLocale(s.defaultLocale)
                    .permissions(s.permissions)
                    .compoundVersion(compoundVersion())
                    .storages(storages)
                    .defaultStorageId(s.defaultStorageId);
            return new ApplicationInfo(defaultType ? builder.buildDefault(s.debugging, s.allowedAuths) : builder.build(),
                    new ApplicationState(id, state, state), dataState, projectState,
                    s.userLists == null ? List.of() : s.userLists, s.defaultUserList, null);
        }
    }
}
