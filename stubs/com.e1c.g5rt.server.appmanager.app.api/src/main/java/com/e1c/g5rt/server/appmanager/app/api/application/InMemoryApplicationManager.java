// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the application manager server, which is not rebuilt, in memory.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationProjectState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorage;
import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.app.manager.domain.application.Version;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.e1c.g5rt.app.manager.domain.application.read.Safepoint;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.operations.InMemoryOperationService;
import com.e1c.g5rt.server.appmanager.app.api.projectinfo.InMemoryProjectInfoService;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.tempstorage.app.api.FolderTempStorage;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.ZoneId;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The applications, held in memory with their settings, states and versions. A change checks the version that the
 * caller read, when it gives one, and raises it; the rest runs as an operation of area "applications", which applies
 * only while nothing else changed the application meanwhile, and raises the version again. Methods are grouped by
 * the issue that brought them.
 */
@Component
public class InMemoryApplicationManager implements ApplicationService, ApplicationInfoService, ApplicationAvailability {
    private static final String AREA = "applications";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<G5ApplicationId, App> applications = new LinkedHashMap<>();
    private final InMemoryOperationService operations;

    public InMemoryApplicationManager(InMemoryOperationService operations) {
        this.operations = operations;
    }

    // List, read, create, register, retry the initialization, unregister, delete (issue 11)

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

    @Override
    public Operation<ApplicationInfo> createApplication(CreateApplicationRequest request) {
        return add("createApplication", (ApplicationParameters) request, true);
    }

    @Override
    public Operation<ApplicationInfo> createApplication(ImportApplicationParameters parameters) {
        return add("importApplication", (ApplicationParameters) parameters, true);
    }

    @Override
    public Operation<ApplicationInfo> register(RegisterApplicationRequest request) {
        return add("registerApplication", request, request.appType == RegisterApplicationRequest.AppType.DEFAULT);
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

    // Start, stop, convert and the settings (issue 3)


    // Export and safepoints (issue 4)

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


    // Project lifecycle (issue 5)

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


    // Binary store and storages (issue 6)


    // Users and user lists (issue 7)


    // Event log, runtime information and maintenance (issue 8)


    // Statistics and subscriptions (issue 9)


    // What the calls share

    private App find(G5ApplicationId id) {
        App app = applications.get(id);
        if (app == null) {
            throw new ApplicationNotFoundException(id);
        }
        return app;
    }

    /** Adds the application as initializing, then initializes it in an operation. */
    private Operation<ApplicationInfo> add(String name, ApplicationParameters parameters, boolean defaultType) {
        if (parameters.timeZone != null) {
            try {
                ZoneId.of(parameters.timeZone);
            } catch (DateTimeException e) {
                throw new ApplicationConflictException("Unknown time zone " + parameters.timeZone);
            }
        }
        App app = new App(parameters.id != null ? parameters.id : newId(), parameters.copy(), defaultType);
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
                return work.apply(app);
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

        /** A copy of the application as it is now, with its own settings. */
        App copy() {
            try {
                App copy = (App) clone();
                copy.settings = settings.copy();
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        CompoundVersion compoundVersion() {
            return CompoundVersion.create(version, null);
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
