/*
 * Converts a domain ApplicationInfo into the v1 ApplicationDto, picking the language of the
 * startup error text from the current request. The generic map entry point hands off to toDto.
 * toDto checks the argument's type, reads the application settings and fills a builder field by
 * field. It delegates the database, permissions and allowed-auth sections to injected mappers and
 * asks ApplicationAvailability whether the state may be shown. Optional settings that are unset
 * stay null in the DTO. Debugging and allowed auths are filled only for
 * DefaultApplicationSettings.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationErrorMessage;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationState;
import com.e1c.g5rt.app.manager.domain.application.DefaultApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationAvailability;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

/**
 * The bean is registered when the property is absent or equals "false"; any other value leaves it
 * out of the context.
 */
@Component("AppManager.v1.ApplicationMapper")
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.create.override",
        havingValue = "false", matchIfMissing = true
)
public class ApplicationInfoMapper implements DtoMapper {

    private final ApplicationDatabaseSettingsMapper databaseSettingsMapper;
    private final PermissionsMapper permissionsMapper;
    private final AllowedAuthMapper allowedAuthMapper;

    /**
     * Used only by toStateDto: an application it reports as unavailable gets a null state in the
     * DTO.
     */
    private final ApplicationAvailability applicationAvailability;

    @Autowired
    public ApplicationInfoMapper(
            ApplicationDatabaseSettingsMapper databaseSettingsMapper,
            PermissionsMapper permissionsMapper,
            AllowedAuthMapper allowedAuthMapper,
            ApplicationAvailability applicationAvailability
    ) {
        this.databaseSettingsMapper = databaseSettingsMapper;
        this.permissionsMapper = permissionsMapper;
        this.allowedAuthMapper = allowedAuthMapper;
        this.applicationAvailability = applicationAvailability;
    }

    @Nonnull
    @Override
    public Class<ApplicationInfo> getDomainClass() {
        // toDto rejects any source that is not an ApplicationInfo, matching this declared type.
        return ApplicationInfo.class;
    }

    @Nonnull
    @Override
    public Set<ApiVersion> getSupportedVersions() {
        // A single version: this mapper serves only v1.
        return Set.of(ApiVersion.v1);
    }

    /**
     * Преобразовывает доменный объект {@link ApplicationInfo приложение} в Dto.
     *
     * @param applicationInfo преобразуемый объект типа {@link ApplicationInfo}
     *
     * @return объект Dto для приложения
     */
    @Nonnull
    public ApplicationDto toDto(Object applicationInfo, ServerWebExchange request) {
        // map accepts Object, so null and wrong types are rejected here with
        // IllegalArgumentException rather than failing later on the cast.
        if (applicationInfo == null) {
            throw new IllegalArgumentException("applicationInfo must not be null");
        }
        if (!(applicationInfo instanceof ApplicationInfo)) {
            throw new IllegalArgumentException("applicationInfo must be of ApplicationInfo class");
        }
        var info = (ApplicationInfo) applicationInfo;

        // The request must not be null: getErrorMessage reads its locale before checking whether
        // any error message exists.
        var startUpErrorMessage = getErrorMessage(request, info);

        var settings = info.getApplicationSettings();

        // Autostarting processes is the AND of the two flags and is null if either is null; for
        // example, jobs true and ESB false gives disabled, and jobs true with ESB null gives null.
        var builder = ApplicationDto.builder()
                .setId(settings.applicationId().serializeToString())
                .setPublicationUri(settings.publicationUri())
                .setDatabaseConnectionParams(databaseSettingsMapper.toDatabaseParams(settings.database()))
                .setState(this.toStateDto(info.getApplicationState()))
                .setAutostartingProcesses(
                        settings.autostartingScheduledJobsEnabled() != null &&
                                settings.autostartingEsbEnabled() != null
                                ? EnabledDisabledStates.fromBoolean(
                                settings.autostartingScheduledJobsEnabled() && settings.autostartingEsbEnabled())
                                : null
                )
                .setAutostartingScheduledJobs(
                        settings.autostartingScheduledJobsEnabled() != null
                                ? EnabledDisabledStates.fromBoolean(settings.autostartingScheduledJobsEnabled())
                                : null
                )
                .setAutostartingEsb(
                        settings.autostartingEsbEnabled() != null
                                ? EnabledDisabledStates.fromBoolean(settings.autostartingEsbEnabled())
                                : null
                )
                .setDevelopmentMode(
                        settings.isDevelopmentMode() != null
                                ? FeatureStateConverter.fromBoolean(settings.isDevelopmentMode())
                                : null
                )
                .setTimeZone(settings.timeZone() != null ? settings.timeZone().getId() : null)
                .setDisplayName(settings.displayName())
                .setDescription(settings.description())
                .setDataState(ApplicationDataStateDto.fromDomain(info.getApplicationDataState()))
                .setProjectState(ApplicationProjectStateDto.fromProjectState(info.getApplicationProjectState()))
                .setDefaultLocale(settings.defaultLocale())
                .setStartupError(startUpErrorMessage)
                .setUserListIds(info.getUserLists())
                .setPermissions(settings.permissions() != null ? permissionsMapper.toDto(settings.permissions()) : null)
                .setDefaultUserList(info.getDefaultUserList());

        // Other ApplicationSettings implementations leave debugging and allowed auths unset on the
        // builder.
        if (settings instanceof DefaultApplicationSettings) {
            DefaultApplicationSettings defaultSettings = (DefaultApplicationSettings) settings;
            Boolean debugEnabled = defaultSettings.isDebugEnabled();
            builder.setDebugging(debugEnabled != null ? SwitchStateConverter.fromBoolean(debugEnabled) : null);
            final List allowedAuths = defaultSettings.allowedAuths();
            builder.setAllowedAuths(allowedAuths != null ? this.allowedAuthMapper.toDtoList(allowedAuths) : null);
        }

        return builder.build();
    }

    @Nullable
    private ApplicationStateDto toStateDto(ApplicationState state) {
        // The state object itself must be non-null; a null inner state or an unavailable
        // application yields no state rather than a stale one.
        if (state.getStateThatMayBeUnavailable() == null) {
            return null;
        }

        if (!applicationAvailability.isAvailable(state.getApplicationId())) {
            return null;
        }

        // Maps by constant name, so a domain state type with no same-named ApplicationStateDto
        // constant makes valueOf throw IllegalArgumentException.
        return ApplicationStateDto.fromStateType(state.getState());
    }

    @Nullable
    private String getErrorMessage(ServerWebExchange request, ApplicationInfo applicationInfo) {
        Locale locale = request.getLocaleContext().getLocale();
        return applicationInfo.getApplicationErrorMessage() == null
                ? null
                : this.localizeMessage(applicationInfo.getApplicationErrorMessage(), locale);
    }

    /**
     * Only the language code "ru", in any case, selects Russian; a null locale or any other
     * language, such as "de" or "en", falls back to English.
     */
    private String localizeMessage(ApplicationErrorMessage message, @Nullable Locale locale) {
        if (locale == null) {
            return message.getEnMessage();
        }
        if (locale.getLanguage().equalsIgnoreCase("ru")) {
            return message.getRuMessage();
        }
        return message.getEnMessage();
    }

    @Nonnull
    @Override
    public Object map(Object source, ServerWebExchange request) {
        // Unchecked entry point; all validation happens in toDto.
        return this.toDto(source, request);
    }
}
