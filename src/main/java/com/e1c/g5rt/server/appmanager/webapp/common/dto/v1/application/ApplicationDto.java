/*
 * Response body for an application in the v1 API. A Builder fills one private instance field by
 * field, and Jackson reads it through the annotated getters. The getters for enum-typed fields
 * turn them into wire strings at serialization time and return null for unset ones, so the
 * class-level NON_NULL rule drops those keys too. Builder performs no checks, so any field may be
 * missing. The builder hands out its own instance rather than a copy.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.UUID;

/**
 * The application as the v1 API shows it. Switches and states go on the wire in their value
 * forms ("enabled", "needs-update"); fields that are not set are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class ApplicationDto {
    /**
     * Every field stays null until a Builder setter assigns it; only the getters convert
     * enum-typed fields to strings.
     */
    private String id;
    private String publicationUri;
    private DatabaseConnectionParamsDto databaseConnectionParams;
    private ApplicationStateDto state;
    private EnabledDisabledState autostartingProcesses;
    private EnabledDisabledState autostartingScheduledJobs;
    private EnabledDisabledState autostartingEsb;
    private FeatureState developmentMode;
    private String timeZone;
    private String displayName;
    private String description;
    private ApplicationDataStateDto dataState;
    private ApplicationProjectStateDto projectState;
    private String defaultLocale;
    private String startupError;
    private List<UUID> userListIds;
    private PermissionsDto permissions;
    private UUID defaultUserList;
    private SwitchState debugging;
    private List<AllowedAuthDto> allowedAuths;

    /**
     * Private so that instances come only from Builder, which assigns the fields directly because
     * both share one top-level class.
     */
    private ApplicationDto() {
    }

    /**
     * Each call gives a fresh builder holding its own empty DTO, so separate builds never share
     * state.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonGetter("id")
    public String getId() {
        return id;
    }

    @JsonGetter("publication-uri")
    public String getPublicationUri() {
        return publicationUri;
    }

    @JsonGetter("db-connection-params")
    public DatabaseConnectionParamsDto getDatabaseConnectionParams() {
        return databaseConnectionParams;
    }

    @JsonGetter("application-state")
    @Nullable
    public String getState() {
        // A null state yields null so the key is omitted; otherwise the state's toWireName form is
        // written, and the tests read running and stopped here.
        return state == null ? null : state.toWireName();
    }

    @JsonGetter("autostarting-processes")
    @Nullable
    public String getAutostartingProcesses() {
        // A null switch yields null; otherwise its value string is written, which the switch test
        // reads back as enabled or disabled.
        return autostartingProcesses == null ? null : autostartingProcesses.getValue();
    }

    @JsonGetter("autostarting-scheduled-jobs")
    @Nullable
    public String getAutostartingScheduledJobs() {
        return autostartingScheduledJobs == null ? null : autostartingScheduledJobs.getValue();
    }

    @JsonGetter("autostarting-esb")
    @Nullable
    public String getAutostartingEsb() {
        return autostartingEsb == null ? null : autostartingEsb.getValue();
    }

    @JsonGetter("development-mode")
    @Nullable
    public String getDevelopmentMode() {
        // Same null handling as the other switches, written through FeatureState's value string.
        return developmentMode == null ? null : developmentMode.getValue();
    }

    @JsonGetter("time-zone")
    public String getTimeZone() {
        return timeZone;
    }

    @JsonGetter("display-name")
    public String getDisplayName() {
        return displayName;
    }

    @JsonGetter("description")
    public String getDescription() {
        return description;
    }

    @JsonGetter("data-state")
    @Nullable
    public String getDataState() {
        // Uses toWireName, which lowercases the name and turns underscores into hyphens, so ACTUAL
        // is written as actual and NEEDS_CONVERSION as needs-conversion.
        return dataState == null ? null : dataState.toWireName();
    }

    @JsonGetter("project-state")
    @Nullable
    public String getProjectState() {
        // Converted the same way through the project state's own wire name.
        return projectState == null ? null : projectState.toWireName();
    }

    @JsonGetter("default-locale")
    public String getDefaultLocale() {
        return defaultLocale;
    }

    @JsonGetter("startup-error")
    public String getStartupError() {
        return startupError;
    }

    @JsonGetter("user-lists")
    public List<UUID> getUserListIds() {
        // Returns the stored list itself, not a copy; a null list omits the key.
        return userListIds;
    }

    @JsonGetter("permissions")
    public PermissionsDto getPermissions() {
        return permissions;
    }

    @JsonGetter("default-user-list")
    public UUID getDefaultUserList() {
        return defaultUserList;
    }

    @JsonGetter("debugging")
    @Nullable
    public String getDebugging() {
        // The debugging switch is written as its value string, read back in the tests as enabled
        // or disabled.
        return debugging == null ? null : debugging.getValue();
    }

    @JsonGetter("allowed-auths")
    public List<AllowedAuthDto> getAllowedAuths() {
        return allowedAuths;
    }

    public static final class Builder {
        /**
         * The single instance that every setter writes into; build returns it without copying, so
         * setters called after build change the DTO already handed out.
         */
        private final ApplicationDto dto = new ApplicationDto();

        private Builder() {
        }

        public Builder setId(String id) {
            dto.id = id;
            return this;
        }

        public Builder setPublicationUri(String publicationUri) {
            dto.publicationUri = publicationUri;
            return this;
        }

        public Builder setDatabaseConnectionParams(DatabaseConnectionParamsDto databaseConnectionParams) {
            dto.databaseConnectionParams = databaseConnectionParams;
            return this;
        }

        public Builder setState(@Nullable ApplicationStateDto state) {
            dto.state = state;
            return this;
        }

        public Builder setAutostartingProcesses(@Nullable EnabledDisabledState autostartingProcesses) {
            dto.autostartingProcesses = autostartingProcesses;
            return this;
        }

        public Builder setAutostartingScheduledJobs(@Nullable EnabledDisabledState autostartingScheduledJobs) {
            dto.autostartingScheduledJobs = autostartingScheduledJobs;
            return this;
        }

        public Builder setAutostartingEsb(@Nullable EnabledDisabledState autostartingEsb) {
            dto.autostartingEsb = autostartingEsb;
            return this;
        }

        public Builder setDevelopmentMode(@Nullable FeatureState developmentMode) {
            dto.developmentMode = developmentMode;
            return this;
        }

        public Builder setTimeZone(@Nullable String timeZone) {
            dto.timeZone = timeZone;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            dto.displayName = displayName;
            return this;
        }

        public Builder setDescription(String description) {
            dto.description = description;
            return this;
        }

        public Builder setDataState(ApplicationDataStateDto dataState) {
            dto.dataState = dataState;
            return this;
        }

        public Builder setProjectState(ApplicationProjectStateDto projectState) {
            dto.projectState = projectState;
            return this;
        }

        public Builder setDefaultLocale(String defaultLocale) {
            dto.defaultLocale = defaultLocale;
            return this;
        }

        public Builder setStartupError(@Nullable String startupError) {
            dto.startupError = startupError;
            return this;
        }

        public Builder setUserListIds(List<UUID> userListIds) {
            dto.userListIds = userListIds;
            return this;
        }

        public Builder setPermissions(@Nullable PermissionsDto permissions) {
            dto.permissions = permissions;
            return this;
        }

        public Builder setDefaultUserList(UUID defaultUserList) {
            dto.defaultUserList = defaultUserList;
            return this;
        }

        public Builder setDebugging(@Nullable SwitchState debugging) {
            dto.debugging = debugging;
            return this;
        }

        public Builder setAllowedAuths(@Nullable List<AllowedAuthDto> allowedAuths) {
            dto.allowedAuths = allowedAuths;
            return this;
        }

        /**
         * Returns the same object on every call and checks nothing, so fields never set stay null
         * and are left out of the JSON.
         */
        public ApplicationDto build() {
            return dto;
        }
    }
}
