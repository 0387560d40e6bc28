/*
 * Turns a deserialized RegisterApplicationRequestDto into the domain RegisterApplicationRequest,
 * handing database parameters, allowed auths and permissions to their own mappers. Settings left
 * out of the request are filled in here: scheduled jobs and ESB follow the processes setting, and
 * absent allowed auths become an empty list.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.server.appmanager.app.api.application.RegisterApplicationRequest;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AppManager.v1.RegisterApplicationRequestMapper")
public final class RegisterApplicationRequestMapper {

    /**
     * Collaborators injected through the private constructor, which Spring calls by reflection;
     * the fields do not change afterwards.
     */
    private final ApplicationDatabaseSettingsMapper dbSettingsMapper;
    private final PermissionsMapper permissionsMapper;
    private final AllowedAuthMapper allowedAuthsMapper;

    @Autowired
    private RegisterApplicationRequestMapper(
            ApplicationDatabaseSettingsMapper dbSettingsMapper,
            PermissionsMapper permissionsMapper,
            AllowedAuthMapper allowedAuthsMapper
    ) {
        this.dbSettingsMapper = dbSettingsMapper;
        this.permissionsMapper = permissionsMapper;
        this.allowedAuthsMapper = allowedAuthsMapper;
    }

    /**
     * Database settings are converted before the builder chain; the chain starts from Optional.of,
     * sets each builder property in turn and ends with build and get.
     */
    @Nonnull
    public RegisterApplicationRequest toDomain(RegisterApplicationRequestDto requestDto) {
        // Wraps the connection parameters in SetDbParamsRequestDto because toDatabaseSettings
        // takes that type.
        var dto = new SetDbParamsRequestDto(requestDto.getDbConnectionParams());
        ApplicationDatabaseSettings dbSettings = dbSettingsMapper.toDatabaseSettings(dto);
        // Example: without autostarting-esb and allowed-auths, autostartingEsb takes the value of
        // isAutostartingProcesses and allowedAuths is an empty list, not null.
        return Optional.<RegisterApplicationRequestDto>of(requestDto)
                .map(req -> new RegisterApplicationRequest.Builder())

                .map(c -> c.appType(toDomainAppType(requestDto.getAppType())))

                .map(c -> c.publicationUri(requestDto.getPublicationUri()))

                .map(c -> c.databaseSettings(dbSettings))

                .map(c -> c.devMode(requestDto.isDevMode()))

                // scheduled jobs and ESB fall back to the processes setting when not given
                .map(c -> c.autostartingScheduledJobs(Optional.<Boolean>ofNullable(requestDto.getAutostartingScheduledJobs())
                        .orElseGet(requestDto::isAutostartingProcesses)))
                .map(c -> c.autostartingEsb(Optional.<Boolean>ofNullable(requestDto.getAutostartingEsb())
                        .orElseGet(requestDto::isAutostartingProcesses)))

                .map(c -> c.debugging(requestDto.isDebugging()))

                .map(c -> c.allowedAuths(Optional.<List<AllowedAuthDto>>ofNullable(requestDto.getAllowedAuths())
                        .map(allowedAuthsMapper::toAllowedAuthList)
                        .orElseGet(List::of)
                ))

                .map(c -> c.autoStart(requestDto.getAutoStart()))

                .map(c -> c.permissions(permissionsMapper.toPermissions(requestDto.getPermissions())))

                .map(c -> c.build())
                .get();
    }

    /**
     * Translates the DTO enum into the domain enum one constant at a time; the default branch
     * throws IllegalArgumentException only if a constant is added to the DTO enum without a case
     * here.
     */
    @Nonnull
    private RegisterApplicationRequest.AppType toDomainAppType(@Nonnull RegisterApplicationRequestDto.AppType appTypeDto) {
        switch (appTypeDto) {
            case ANS: {
                return RegisterApplicationRequest.AppType.ANS;
            }
            case DEFAULT: {
                return RegisterApplicationRequest.AppType.DEFAULT;
            }
            default: {
                throw new IllegalArgumentException("Unknown AppTypeDto: " + appTypeDto);
            }
        }
    }

}
