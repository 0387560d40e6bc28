/*
 * Reads an application registration request from JSON and turns the string settings into enums as
 * soon as the object is built, so bad values fail during deserialization. Optional settings stay
 * null when absent, and their getters return that null instead of a default, which leaves the
 * fallback to RegisterApplicationRequestMapper. Yes/no settings are read through isEnabled or
 * getEnabled on the converted values. toString lists every field for logging.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

public final class RegisterApplicationRequestDto {

    @Nonnull
    private final AppType appType;

    private final String publicationUri;

    private final DatabaseConnectionParamsDto dbConnectionParams;

    @Nonnull
    private final EnableDisableState autostartingProcesses;

    /**
     * Null means autostarting-scheduled-jobs was absent; getAutostartingScheduledJobs passes that
     * null on so the mapper can fall back to the processes setting.
     */
    @Nullable
    private final EnableDisableState autostartingScheduledJobs;

    @Nullable
    private final EnableDisableState autostartingEsb;

    @Nonnull
    private final DevMode devMode;

    @Nonnull
    private final DebuggingMode debugging;

    @Nullable
    private final List<AllowedAuthDto> allowedAuths;

    /**
     * Boxed, so a request without auto-start keeps null here and the getter returns it unchanged.
     */
    private final Boolean autoStart;

    @Nullable
    private final PermissionsDto permissions;

    /**
     * Runs when Jackson builds the object, so every conversion below happens once and the getters
     * only read stored results.
     */
    @JsonCreator
    public RegisterApplicationRequestDto(
            @JsonProperty("app-type") String appType,
            @JsonProperty("publication-uri") String publicationUri,
            @JsonProperty("db-connection-params") DatabaseConnectionParamsDto dbConnectionParams,
            @JsonProperty("autostarting-processes") String autostartingProcesses,
            @JsonProperty("autostarting-scheduled-jobs")  @Nullable String autostartingScheduledJobs,
            @JsonProperty("autostarting-esb")  @Nullable String autostartingEsb,
            @JsonProperty("development-mode") String devMode,
            @JsonProperty("debugging") String debugging,
            @JsonProperty("allowed-auths") @Nullable List<AllowedAuthDto> allowedAuths,
            @JsonProperty("auto-start") Boolean autoStart,
            @JsonProperty("permissions") @Nullable PermissionsDto permissions
    ) {
        // Throws IllegalArgumentException for any app-type other than exactly ans or default,
        // including a missing one.
        this.appType = AppType.fromValue(appType);
        this.publicationUri = publicationUri;
        this.dbConnectionParams = dbConnectionParams;
        this.autostartingProcesses  = EnableDisableStates.fromValue(autostartingProcesses);
        // Converts only when the value is present; an absent key stays null rather than being
        // passed to EnableDisableStates.fromValue.
        this.autostartingScheduledJobs  = Optional.ofNullable(autostartingScheduledJobs)
                .map(EnableDisableStates::fromValue)
                .orElse(null);
        this.autostartingEsb  = Optional.ofNullable(autostartingEsb)
                .map(EnableDisableStates::fromValue)
                .orElse(null);
        this.devMode = DevModeConverter.fromString(devMode);
        this.debugging = DebuggingModeConverter.fromString(debugging);
        this.allowedAuths = allowedAuths;
        this.autoStart = autoStart;
        this.permissions = permissions;
    }

    @Nonnull
    public AppType getAppType() {
        return appType;
    }

    public String getPublicationUri() {
        return publicationUri;
    }

    public DatabaseConnectionParamsDto getDbConnectionParams() {
        return dbConnectionParams;
    }

    /**
     * Required setting, and also the fallback for scheduled jobs and ESB in
     * RegisterApplicationRequestMapper.
     */
    public boolean isAutostartingProcesses() {
        return autostartingProcesses.isEnabled();
    }

    /**
     * Three-way result: true or false from the converted state, or null when the key was not sent.
     */
    @Nullable
    public Boolean getAutostartingScheduledJobs() {
        return autostartingScheduledJobs != null ? autostartingScheduledJobs.isEnabled() : null;
    }

    @Nullable
    public Boolean getAutostartingEsb() {
        return autostartingEsb != null
                ? autostartingEsb.isEnabled()
                : null;
    }

    public boolean isDevMode() {
        return devMode.getEnabled();
    }

    public boolean isDebugging() {
        return debugging.getEnabled();
    }

    @Nullable
    public List<AllowedAuthDto> getAllowedAuths() {
        return allowedAuths;
    }

    public Boolean getAutoStart() {
        return autoStart;
    }

    @Nullable
    public PermissionsDto getPermissions() {
        return permissions;
    }

    /**
     * Prints the converted enum values, not the original strings received in JSON.
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(RegisterApplicationRequestDto.class.getSimpleName());
        str.append(" [");
        str.append("appType=[").append(appType).append(']');
        str.append(", publicationUri=[").append(publicationUri).append(']');
        str.append(", dbConnectionParams=[").append(dbConnectionParams).append(']');
        str.append(", autostartingProcesses=[").append(autostartingProcesses).append(']');
        str.append(", autostartingScheduledJobs=[").append(autostartingScheduledJobs).append(']');
        str.append(", autostartingEsb=[").append(autostartingEsb).append(']');
        str.append(", devMode=[").append(devMode).append(']');
        str.append(", debugging=[").append(debugging).append(']');
        str.append(", allowedAuths=[").append(allowedAuths).append(']');
        str.append(", autoStart=[").append(autoStart).append(']');
        str.append(", permissions=[").append(permissions).append(']');
        str.append(']');
        return str.toString();
    }

    /**
     * Wire values of app-type; RegisterApplicationRequestMapper turns each constant into the
     * matching RegisterApplicationRequest.AppType.
     */
    public enum AppType {
        ANS("ans"), DEFAULT("default");

        private final String value;

        AppType(String value) {
            this.value = value;
        }

        @Nonnull
        public String getValue() {
            return value;
        }

        /**
         * Scans all constants for one whose value equals the input; for example ans gives ANS,
         * while ANS, Ans or null match nothing and throw IllegalArgumentException naming the
         * value.
         */
        @Nonnull
        public static AppType fromValue(@Nullable String value) {
            return EnumSet.allOf(AppType.class)
                    .stream()
                    .filter(i -> i.getValue().equals(value))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException(
                            String.format("can't find enum item for value=%s", value)));
        }
    }

}
