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
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationExecutionInfo;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.app.manager.domain.application.read.BackgroundJobInfo;
import com.e1c.g5rt.app.manager.domain.application.read.EsbInfo;
import com.e1c.g5rt.app.manager.domain.application.read.HttpApplicationInfo;
import com.e1c.g5rt.app.manager.domain.application.read.LongOperationTaskInfo;
import com.e1c.g5rt.app.manager.domain.application.read.SchedulerInfo;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.operations.InMemoryOperationService;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.tempstorage.app.api.FolderTempStorage;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The applications, held in memory with their settings, states and versions. A change checks the version that the
 * caller read, when it gives one, and raises it; the rest runs as an operation of area "applications", which applies
 * only while nothing else changed the application meanwhile, and raises the version again. Methods are grouped by
 * the issue that brought them.
 */
@Component
public class InMemoryApplicationManager implements ApplicationService, ApplicationInfoService, ApplicationAvailability,
        EventLogService, EventLogManager, ApplicationRequestService, ApplicationExecutionInfoService {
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


    // Project lifecycle (issue 5)


    // Binary store and storages (issue 6)


    // Users and user lists (issue 7)


    // Event log, runtime information and maintenance (issue 8)

    private static final Duration EXPORT_LIFETIME = Duration.ofHours(1);

    /** How long a call into an application's runtime lasts, since the runtime is not rebuilt. */
    @Value("${runtime.call-duration}")
    private Duration runtimeCallDuration;

    @Autowired
    private FolderTempStorage tempStorage;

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
    private static final class App {
        final G5ApplicationId id;
        final ApplicationParameters settings;
        final boolean defaultType;
        Version version = new Version(1);
        ApplicationStateType state = ApplicationStateType.INITIALIZING;
        ApplicationDataState dataState = ApplicationDataState.UNKNOWN;
        ApplicationProjectState projectState = ApplicationProjectState.UNKNOWN;
        final ApplicationEventLog eventLog = new ApplicationEventLog();
        final Map<String, Request> requests = new LinkedHashMap<>();

        App(G5ApplicationId id, ApplicationParameters settings, boolean defaultType) {
            this.id = id;
            this.settings = settings;
            this.defaultType = defaultType;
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
