// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a request to create an application from a data dump.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.permissions.Permissions;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.List;
import java.util.UUID;

/** A request to create an application from the data dump in the temp file of the given token. */
public final class DefaultImportApplicationParameters extends ApplicationParameters implements ImportApplicationParameters {
    String dumpFileToken;

    private DefaultImportApplicationParameters() {
    }

    /** Sets the values one by one; an id left null gets a new one. */
    public static class Builder {
        private final DefaultImportApplicationParameters target = new DefaultImportApplicationParameters();

        public Builder setId(@Nullable G5ApplicationId id) {
            target.id = id;
            return this;
        }

        public Builder setPublicationUri(String publicationUri) {
            target.publicationUri = publicationUri;
            return this;
        }

        public Builder setDatabaseSettings(ApplicationDatabaseSettings databaseSettings) {
            target.databaseSettings = databaseSettings;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            target.displayName = displayName;
            return this;
        }

        public Builder setDescription(String description) {
            target.description = description;
            return this;
        }

        public Builder setDevMode(boolean devMode) {
            target.devMode = devMode;
            return this;
        }

        public Builder setDumpFileToken(String dumpFileToken) {
            target.dumpFileToken = dumpFileToken;
            return this;
        }

        public Builder setAutostartingScheduledJobs(Boolean autostartingScheduledJobs) {
            target.autostartingScheduledJobs = autostartingScheduledJobs;
            return this;
        }

        public Builder setAutostartingEsb(Boolean autostartingEsb) {
            target.autostartingEsb = autostartingEsb;
            return this;
        }

        public Builder setUserLists(List<UUID> userLists, UUID defaultUserList) {
            target.userLists = userLists;
            target.defaultUserList = defaultUserList;
            return this;
        }

        public Builder setTimeZone(String timeZone) {
            target.timeZone = timeZone;
            return this;
        }

        public Builder setDebugging(boolean debugging) {
            target.debugging = debugging;
            return this;
        }

        public Builder setAllowedAuths(List<AllowedAuth> allowedAuths) {
            target.allowedAuths = allowedAuths;
            return this;
        }

        public Builder setAutoStart(@Nullable Boolean autoStart) {
            target.autoStart = autoStart;
            return this;
        }

        public Builder setDefaultLocale(String defaultLocale) {
            target.defaultLocale = defaultLocale;
            return this;
        }

        public Builder setStorages(@Nullable List<ApplicationStorageCommand> storages) {
            target.storages = storages;
            return this;
        }

        public Builder setDefaultStorageId(@Nullable UUID defaultStorageId) {
            target.defaultStorageId = defaultStorageId;
            return this;
        }

        public Builder setPermissions(Permissions permissions) {
            target.permissions = permissions;
            return this;
        }

        public ImportApplicationParameters build() {
            return target;
        }
    }
}
