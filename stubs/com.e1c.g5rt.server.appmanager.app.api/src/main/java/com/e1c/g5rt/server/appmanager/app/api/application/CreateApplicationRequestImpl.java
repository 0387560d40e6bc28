// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a request to create an application from a project archive.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.permissions.Permissions;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.List;
import java.util.UUID;

/** A request to create an application from the project archive in the temp file of the given token. */
public final class CreateApplicationRequestImpl extends ApplicationParameters implements CreateApplicationRequest {
    String projectArchiveFileToken;

    private CreateApplicationRequestImpl() {
    }

    /** Sets the values one by one; an id left null gets a new one. */
    public static class Builder {
        private final CreateApplicationRequestImpl target = new CreateApplicationRequestImpl();

        public Builder id(@Nullable G5ApplicationId id) {
            target.id = id;
            return this;
        }

        public Builder publicationUri(String publicationUri) {
            target.publicationUri = publicationUri;
            return this;
        }

        public Builder databaseSettings(ApplicationDatabaseSettings databaseSettings) {
            target.databaseSettings = databaseSettings;
            return this;
        }

        public Builder displayName(String displayName) {
            target.displayName = displayName;
            return this;
        }

        public Builder description(String description) {
            target.description = description;
            return this;
        }

        public Builder defaultLocale(String defaultLocale) {
            target.defaultLocale = defaultLocale;
            return this;
        }

        public Builder devMode(boolean devMode) {
            target.devMode = devMode;
            return this;
        }

        public Builder timeZone(String timeZone) {
            target.timeZone = timeZone;
            return this;
        }

        public Builder autostartingScheduledJobs(Boolean autostartingScheduledJobs) {
            target.autostartingScheduledJobs = autostartingScheduledJobs;
            return this;
        }

        public Builder autostartingEsb(Boolean autostartingEsb) {
            target.autostartingEsb = autostartingEsb;
            return this;
        }

        public Builder projectArchiveFileToken(String projectArchiveFileToken) {
            target.projectArchiveFileToken = projectArchiveFileToken;
            return this;
        }

        public Builder userLists(List<UUID> userLists, UUID defaultUserList) {
            target.userLists = userLists;
            target.defaultUserList = defaultUserList;
            return this;
        }

        public Builder debugging(boolean debugging) {
            target.debugging = debugging;
            return this;
        }

        public Builder allowedAuths(List<AllowedAuth> allowedAuths) {
            target.allowedAuths = allowedAuths;
            return this;
        }

        public Builder autoStart(@Nullable Boolean autoStart) {
            target.autoStart = autoStart;
            return this;
        }

        public Builder permissions(Permissions permissions) {
            target.permissions = permissions;
            return this;
        }

        public Builder storages(@Nullable List<ApplicationStorageCommand> storages) {
            target.storages = storages;
            return this;
        }

        public Builder defaultStorageId(@Nullable UUID defaultStorageId) {
            target.defaultStorageId = defaultStorageId;
            return this;
        }

        public CreateApplicationRequest build() {
            return target;
        }
    }
}
