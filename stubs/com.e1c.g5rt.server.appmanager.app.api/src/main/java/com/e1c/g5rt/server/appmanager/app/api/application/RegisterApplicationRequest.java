// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a request to register an application whose database exists.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.permissions.Permissions;

import java.util.List;

/** A request to register an application whose database exists; it gets a new id. */
public final class RegisterApplicationRequest extends ApplicationParameters {
    /** The kind of application: only DEFAULT ones have debugging and allowed sign-in methods. */
    public enum AppType {
        ANS, DEFAULT
    }

    AppType appType = AppType.DEFAULT;

    private RegisterApplicationRequest() {
    }

    /** Sets the values one by one. */
    public static class Builder {
        private final RegisterApplicationRequest target = new RegisterApplicationRequest();

        public Builder appType(AppType appType) {
            target.appType = appType;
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

        public Builder devMode(boolean devMode) {
            target.devMode = devMode;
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

        public RegisterApplicationRequest build() {
            return target;
        }
    }
}
