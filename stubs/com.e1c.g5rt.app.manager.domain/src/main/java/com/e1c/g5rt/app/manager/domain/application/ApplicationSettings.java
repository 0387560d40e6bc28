// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's settings.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.app.manager.domain.permissions.Permissions;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.time.ZoneId;
import java.util.List;
import java.util.UUID;

/** The persisted settings of an application; the flags default to false and the storages to none. */
public class ApplicationSettings {
    private final G5ApplicationId applicationId;
    private final String publicationUri;
    private final ApplicationDatabaseSettings database;
    private final Boolean autostartingScheduledJobsEnabled;
    private final Boolean autostartingEsbEnabled;
    private final Boolean developmentMode;
    private final ZoneId timeZone;
    private final String displayName;
    private final String description;
    private final String defaultLocale;
    private final Permissions permissions;
    private final CompoundVersion compoundVersion;
    private final List<ApplicationStorage> storages;
    private final UUID defaultStorageId;

    protected ApplicationSettings(Builder builder) {
        this.applicationId = builder.applicationId;
        this.publicationUri = builder.publicationUri;
        this.database = builder.database;
        this.autostartingScheduledJobsEnabled = builder.autostartingScheduledJobsEnabled;
        this.autostartingEsbEnabled = builder.autostartingEsbEnabled;
        this.developmentMode = builder.developmentMode;
        this.timeZone = builder.timeZone;
        this.displayName = builder.displayName;
        this.description = builder.description;
        this.defaultLocale = builder.defaultLocale;
        this.permissions = builder.permissions;
        this.compoundVersion = builder.compoundVersion;
        this.storages = builder.storages;
        this.defaultStorageId = builder.defaultStorageId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public G5ApplicationId applicationId() {
        return applicationId;
    }

    public String publicationUri() {
        return publicationUri;
    }

    public ApplicationDatabaseSettings database() {
        return database;
    }

    public Boolean autostartingScheduledJobsEnabled() {
        return autostartingScheduledJobsEnabled;
    }

    public Boolean autostartingEsbEnabled() {
        return autostartingEsbEnabled;
    }

    public Boolean isDevelopmentMode() {
        return developmentMode;
    }

    @Nullable
    public ZoneId timeZone() {
        return timeZone;
    }

    public String displayName() {
        return displayName;
    }

    public String description() {
        return description;
    }

    @Nullable
    public String defaultLocale() {
        return defaultLocale;
    }

    @Nullable
    public Permissions permissions() {
        return permissions;
    }

    public CompoundVersion compoundVersion() {
        return compoundVersion;
    }

    public List<ApplicationStorage> getStorages() {
        return storages;
    }

    public UUID getDefaultStorageId() {
        return defaultStorageId;
    }

    /** Collects the settings; build() gives plain settings, buildDefault(..) those of a default application. */
    public static final class Builder {
        private G5ApplicationId applicationId;
        private String publicationUri;
        private ApplicationDatabaseSettings database;
        private Boolean autostartingScheduledJobsEnabled = false;
        private Boolean autostartingEsbEnabled = false;
        private Boolean developmentMode = false;
        private ZoneId timeZone;
        private String displayName;
        private String description;
        private String defaultLocale;
        private Permissions permissions;
        private CompoundVersion compoundVersion;
        private List<ApplicationStorage> storages = List.of();
        private UUID defaultStorageId;

        private Builder() {
        }

        public Builder applicationId(G5ApplicationId applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder publicationUri(String publicationUri) {
            this.publicationUri = publicationUri;
            return this;
        }

        public Builder database(ApplicationDatabaseSettings database) {
            this.database = database;
            return this;
        }

        public Builder autostartingScheduledJobsEnabled(Boolean enabled) {
            this.autostartingScheduledJobsEnabled = enabled;
            return this;
        }

        public Builder autostartingEsbEnabled(Boolean enabled) {
            this.autostartingEsbEnabled = enabled;
            return this;
        }

        public Builder developmentMode(Boolean developmentMode) {
            this.developmentMode = developmentMode;
            return this;
        }

        public Builder timeZone(@Nullable ZoneId timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder defaultLocale(@Nullable String defaultLocale) {
            this.defaultLocale = defaultLocale;
            return this;
        }

        public Builder permissions(@Nullable Permissions permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder compoundVersion(CompoundVersion compoundVersion) {
            this.compoundVersion = compoundVersion;
            return this;
        }

        public Builder storages(List<ApplicationStorage> storages) {
            this.storages = storages;
            return this;
        }

        public Builder defaultStorageId(UUID defaultStorageId) {
            this.defaultStorageId = defaultStorageId;
            return this;
        }

        public ApplicationSettings build() {
            return new ApplicationSettings(this);
        }

        public DefaultApplicationSettings buildDefault(Boolean debugEnabled, List<AllowedAuth> allowedAuths) {
            return new DefaultApplicationSettings(this, debugEnabled, allowedAuths);
        }
    }
}
