/*
 * Immutable JSON body for creating an application, built by Jackson through the annotated
 * constructor from kebab-case keys. The constructor converts several string inputs as it stores
 * them. The autostarting switches become EnableDisableState, development mode and debugging become
 * enums with a disabled default, and the default storage id is parsed into a UUID. The getters
 * return the switches as plain or nullable booleans, and CreateApplicationRequestMapper reads them
 * to build the domain request.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public final class CreateApplicationRequestDto {

    /**
     * Optional application id. The mapper decodes it from base64 into a G5ApplicationId when
     * present and passes null otherwise.
     */
    @Nullable
    private final String id;
    private final String publicationUri;
    private final DatabaseConnectionParamsDto dbConnectionParams;
    /**
     * Nullable here, but CreateApplicationRequestMapper rejects a request that lacks it.
     */
    @Nullable
    private final String projectArchiveFileToken;
    @Nullable
    private final String dumpFileToken;
    /**
     * Also used as the fallback for the scheduled-jobs and ESB switches when the request omits
     * them.
     */
    private final EnableDisableState autostartingProcesses;
    /**
     * Null means the key was absent, and the mapper then uses the autostarting-processes value
     * instead.
     */
    @Nullable
    private final EnableDisableState autostartingScheduledJobs;
    @Nullable
    private final EnableDisableState autostartingEsb;
    /**
     * Never null after construction, because DevModeConverter.fromString maps missing or blank
     * text to DISABLE and throws on unmatched text.
     */
    private final DevMode devMode;
    @Nullable
    private final String timeZone;
    @Nullable
    private final String displayName;
    @Nullable
    private final String description;
    @Nullable
    private final String defaultLocale;
    /**
     * Passed to the builder together with defaultUserList in a single userLists call.
     */
    private final List<UUID> userLists;
    private final UUID defaultUserList;
    /**
     * The constructor always stores a DebuggingMode here. Missing or blank text becomes DISABLE.
     */
    @Nullable
    private final DebuggingMode debugging;
    @Nullable
    private final List<AllowedAuthDto> allowedAuths;
    @Nullable
    private final Boolean autoStart;
    @Nullable
    private final List<ApplicationStorageCreateRequestDto> storages;
    /**
     * Parsed from text in the constructor, so a malformed id fails during deserialisation rather
     * than at some later use.
     */
    @Nullable
    private final UUID defaultStorageId;
    @Nullable
    private final PermissionsDto permissions;

    /**
     * Jackson passes null for every key missing from the body. Values that need parsing are
     * converted here, so unknown mode text or a malformed UUID makes construction throw.
     */
    @JsonCreator
    public CreateApplicationRequestDto(
            @Nullable @JsonProperty("id") String id,
            @JsonProperty("publication-uri") String publicationUri,
            @Nullable @JsonProperty("db-connection-params") DatabaseConnectionParamsDto dbConnectionParams,
            @Nullable @JsonProperty("project-archive-file-token") String projectArchiveFileToken,
            @Nullable @JsonProperty("dump-file-token") String dumpFileToken,
            @Nullable @JsonProperty("autostarting-processes") String autostartingProcesses,
            @Nullable @JsonProperty("autostarting-scheduled-jobs") String autostartingScheduledJobs,
            @Nullable @JsonProperty("autostarting-esb") String autostartingEsb,
            @Nullable @JsonProperty("development-mode") String devMode,
            @Nullable @JsonProperty("time-zone") String timeZone,
            @Nullable @JsonProperty("display-name") String displayName,
            @Nullable @JsonProperty("description") String description,
            @Nullable @JsonProperty("default-locale") String defaultLocale,
            @JsonProperty("user-lists") List<UUID> userLists,
            @JsonProperty("default-user-list") UUID defaultUserListId,
            @JsonProperty("debugging") String debugging,
            @JsonProperty("allowed-auths") List<AllowedAuthDto> allowedAuths,
            @Nullable @JsonProperty("auto-start") Boolean autoStart,
            @Nullable @JsonProperty("storages") List<ApplicationStorageCreateRequestDto> storages,
            @Nullable @JsonProperty("default-storage-id") String defaultStorageId,
            @Nullable @JsonProperty("permissions") PermissionsDto permissions
    ) {
        this.id = id;
        this.publicationUri = publicationUri;
        this.dbConnectionParams = dbConnectionParams;
        this.projectArchiveFileToken = projectArchiveFileToken;
        this.dumpFileToken = dumpFileToken;
        // Unlike the two switches below, this value is not wrapped in Optional, so the raw text,
        // null included, goes straight to EnableDisableStates.fromValue.
        this.autostartingProcesses = EnableDisableStates.fromValue(autostartingProcesses);
        // Optional keeps "absent" distinct from a stated value: null stays null instead of being
        // converted. The mapper relies on that null to fall back to autostarting-processes.
        this.autostartingScheduledJobs = Optional.ofNullable(autostartingScheduledJobs)
                .map(EnableDisableStates::fromValue)
                .orElse(null);
        this.autostartingEsb = Optional.ofNullable(autostartingEsb)
                .map(EnableDisableStates::fromValue)
                .orElse(null);
        // For example, "ENABLE" matches DevMode.ENABLE ignoring case, and null or "  " gives
        // DISABLE.
        this.devMode = DevModeConverter.fromString(devMode);
        this.timeZone = timeZone;
        this.displayName = displayName;
        this.description = description;
        this.defaultLocale = defaultLocale;
        this.userLists = userLists;
        this.defaultUserList = defaultUserListId;
        // Same conversion as for development mode: missing or blank debugging text gives DISABLE.
        this.debugging = DebuggingModeConverter.fromString(debugging);
        this.allowedAuths = allowedAuths;
        this.autoStart = autoStart;
        this.storages = storages;
        // A well-formed value such as "123e4567-e89b-12d3-a456-426614174000" becomes that UUID.
        // Text that is not in UUID form makes UUID.fromString throw IllegalArgumentException.
        this.defaultStorageId = Optional.ofNullable(defaultStorageId)
                .map(UUID::fromString)
                .orElse(null);
        this.permissions = permissions;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nonnull
    public String getPublicationUri() {
        return publicationUri;
    }

    @Nonnull
    public DatabaseConnectionParamsDto getDbConnectionParams() {
        return dbConnectionParams;
    }

    @Nullable
    public String getProjectArchiveFileToken() {
        return projectArchiveFileToken;
    }

    @Nullable
    public String getDumpFileToken() {
        return dumpFileToken;
    }

    /**
     * Unwraps the stored state to a primitive. Unlike the two getters below, it has no null
     * branch.
     */
    public boolean getAutostartingProcesses() {
        return autostartingProcesses.isEnabled();
    }

    /**
     * Returns null when the key was absent, otherwise true or false from the stored state, so
     * callers can tell "not specified" apart from "disabled".
     */
    @Nullable
    public Boolean getAutostartingScheduledJobs() {
        return autostartingScheduledJobs != null
                ? autostartingScheduledJobs.isEnabled()
                : null;
    }

    @Nullable
    public Boolean getAutostartingEsb() {
        return autostartingEsb != null
                ? autostartingEsb.isEnabled()
                : null;
    }

    /**
     * Returned as a primitive because devMode always holds an enum constant once construction
     * succeeds.
     */
    public boolean getDevMode() {
        return this.devMode.getEnabled();
    }

    @Nullable
    public String getTimeZone() {
        return timeZone;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getDefaultLocale() {
        return defaultLocale;
    }

    @Nonnull
    public List<UUID> getUserLists() {
        return userLists;
    }

    @Nonnull
    public UUID getDefaultUserList() {
        return defaultUserList;
    }

    /**
     * Returned as a primitive for the same reason as getDevMode: the constructor always stores a
     * DebuggingMode.
     */
    public boolean getDebugging() {
        return debugging.getEnabled();
    }

    public List<AllowedAuthDto> getAllowedAuths() {
        return allowedAuths;
    }

    @Nullable
    public Boolean getAutoStart() {
        return autoStart;
    }

    @Nullable
    public List<ApplicationStorageCreateRequestDto> getStorages() {
        return storages;
    }

    @Nullable
    public UUID getDefaultStorageId() {
        return defaultStorageId;
    }

    @Nullable
    public PermissionsDto getPermissions() {
        return permissions;
    }

    /**
     * Each field is appended in the form name=[value], and null fields print as null.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("CreateApplicationRequestDto [");
        builder.append("id=[").append(id).append(']');
        builder.append("publicationUri=[").append(publicationUri).append(']');
        builder.append(", dbConnectionParams=[").append(dbConnectionParams).append(']');
        builder.append(", projectArchiveFileToken=[").append(projectArchiveFileToken).append(']');
        builder.append(", dumpFileToken=[").append(dumpFileToken).append(']');
        builder.append(", autostartingProcesses=[").append(autostartingProcesses).append(']');
        builder.append(", autostartingScheduledJobs=[").append(autostartingScheduledJobs).append(']');
        builder.append(", autostartingEsb=[").append(autostartingEsb).append(']');
        builder.append(", devMode=[").append(devMode).append(']');
        builder.append(", timeZone=[").append(timeZone).append(']');
        builder.append(", displayName=[").append(displayName).append(']');
        builder.append(", description=[").append(description).append(']');
        builder.append(", defaultLocale=[").append(defaultLocale).append(']');
        builder.append(", userLists=[").append(userLists).append(']');
        builder.append(", defaultUserList=[").append(defaultUserList).append(']');
        builder.append(", debugging=[").append(debugging).append(']');
        builder.append(", allowedAuths=[").append(allowedAuths).append(']');
        builder.append(", autoStart=[").append(autoStart).append(']');
        builder.append(", permissions=[").append(permissions).append(']');
        builder.append(']');
        return builder.toString();
    }

}
