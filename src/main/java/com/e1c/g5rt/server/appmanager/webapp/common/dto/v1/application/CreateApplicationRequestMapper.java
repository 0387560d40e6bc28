/*
 * Turns a CreateApplicationRequestDto into the application-layer CreateApplicationRequest by
 * filling a CreateApplicationRequestImpl.Builder. Database settings, permissions and allowed auths
 * go through the injected sibling mappers, and storages go through the static
 * ApplicationStorageRequestMapper. The optional id is decoded from base64. When the scheduled-jobs
 * or ESB autostart switch is missing, it takes the processes switch's value.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.CreateApplicationRequest;
import com.e1c.g5rt.server.appmanager.app.api.application.CreateApplicationRequestImpl;

import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AppManager.v1.CreateApplicationRequestMapper")
public final class CreateApplicationRequestMapper {

    private final ApplicationDatabaseSettingsMapper databaseSettingsMapper;
    private final PermissionsMapper permissionsMapper;
    private final AllowedAuthMapper allowedAuthMapper;

    /**
     * Spring supplies the three collaborator mappers through this private constructor. The bean
     * keeps them for its whole lifetime and never changes them.
     */
    @Autowired
    private CreateApplicationRequestMapper(
            final ApplicationDatabaseSettingsMapper databaseSettingsMapper,
            final PermissionsMapper permissionsMapper,
            final AllowedAuthMapper allowedAuthMapper) {
        this.databaseSettingsMapper = databaseSettingsMapper;
        this.permissionsMapper = permissionsMapper;
        this.allowedAuthMapper = allowedAuthMapper;
    }


    @Nonnull
    public CreateApplicationRequest toApplicationRequest(final CreateApplicationRequestDto request) {

        // The connection params are wrapped in a SetDbParamsRequestDto because that is the type
        // the settings mapper accepts.
        final ApplicationDatabaseSettings settings = databaseSettingsMapper.toDatabaseSettings(
                new SetDbParamsRequestDto(request.getDbConnectionParams()));
        String token = request.getProjectArchiveFileToken();
        
        // A project archive token is required for creation even though the DTO allows null.
        // Without one the method throws before the builder is created.
        if(token == null) {
        	throw new IllegalArgumentException("No configuration token");
        }
        
        // Fallback example: if autostarting-processes is enabled and autostarting-esb is absent,
        // getAutostartingEsb returns null and orElseGet supplies true, so ESB autostart follows
        // processes. An explicit value always takes precedence. A missing storages list stays null
        // rather than becoming empty, unlike allowed auths, which become an empty list.
        final CreateApplicationRequestImpl.Builder builder = new CreateApplicationRequestImpl.Builder()
                .id(request.getId() == null ? null : G5ApplicationId.fromBase64String(request.getId()))
                .publicationUri(request.getPublicationUri())
                .databaseSettings(settings)
                .displayName(request.getDisplayName())
                .description(request.getDescription())
                .defaultLocale(request.getDefaultLocale())
                .devMode(request.getDevMode())
                .timeZone(request.getTimeZone())
                .autostartingScheduledJobs(Optional.ofNullable(request.getAutostartingScheduledJobs()).orElseGet(request::getAutostartingProcesses))
                .autostartingEsb(Optional.ofNullable(request.getAutostartingEsb()).orElseGet(request::getAutostartingProcesses))
                .projectArchiveFileToken(token)
                .userLists(request.getUserLists(), request.getDefaultUserList())
                .debugging(request.getDebugging())
                .allowedAuths(allowedAuthMapper.toAllowedAuthList(request.getAllowedAuths()))
                .autoStart(request.getAutoStart())
                .permissions(permissionsMapper.toPermissions(request.getPermissions()))
                .storages(request.getStorages() == null ? null : request.getStorages().stream()
                        .map(ApplicationStorageRequestMapper::fromCreateRequest)
                        .collect(Collectors.toList()))
                .defaultStorageId(request.getDefaultStorageId());
        return builder.build();
    }
}
