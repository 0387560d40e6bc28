/*
 * Turns an application's domain storages into response DTOs for listing. Each storage is converted
 * and flagged as default when its id equals the settings' default storage id. The list is then
 * ordered from highest to lowest priority. Storage settings are translated by concrete type into
 * file-system or S3 DTOs, and any other type is refused.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorage;
import com.e1c.g5rt.app.manager.domain.storage.FileObjectStorageSettings;
import com.e1c.g5rt.app.manager.domain.storage.IObjectStorageSettings;
import com.e1c.g5rt.app.manager.domain.storage.S3ObjectStorageSettings;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.ApplicationStorageSettings;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.FileObjectStorageDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.S3ObjectStorageDto;

import java.util.List;
import java.util.stream.Collectors;

public final class ApplicationStorageMapper {
    private ApplicationStorageMapper() {

    }

    /**
     * The default storage id must be non-null because equals is called on it; no storages gives an
     * empty list. Priorities 1, 5, 3 come out as 5, 3, 1, and equal priorities keep their original
     * order because sorting an ordered stream is stable.
     */
    public static List<ApplicationStorageResponseDto> listStorages(ApplicationSettings settings) {
        return settings.getStorages()
                .stream()
                .map(storage -> toStorageDto(
                        storage,
                        settings.getDefaultStorageId().equals(storage.getStorageId())
                ))
                .sorted((lhs, rhs) -> Integer.compare(rhs.getPriority(), lhs.getPriority())) // descending order
                .collect(Collectors.toList());
    }

    /**
     * Rules are converted through ApplicationStorageRulesMapper; the default flag is decided by
     * the caller, not here.
     */
    private static ApplicationStorageResponseDto toStorageDto(ApplicationStorage storage, boolean isDefault) {
        return new ApplicationStorageResponseDto(
                storage.getStorageId(),
                toStorageSettingsDto(storage.getSettings()),
                ApplicationStorageStatusDto.fromDomainStatus(storage.getStatus()),
                storage.getPriority(),
                isDefault,
                ApplicationStorageRulesMapper.toRulesDto(storage.getRules())
        );
    }

    /**
     * Dispatches on the concrete settings class; a null or unrecognised type throws
     * UnsupportedOperationException, naming the class, or "?" for null.
     */
    private static ApplicationStorageSettings toStorageSettingsDto(IObjectStorageSettings settings) {
        if (settings instanceof FileObjectStorageSettings) {
            var fsSettings = (FileObjectStorageSettings) settings;
            return new FileObjectStorageDto(
                    fsSettings.getLocation(),
                    fsSettings.isNetwork()
            );
        } else if (settings instanceof S3ObjectStorageSettings) {
            var s3Settings = (S3ObjectStorageSettings) settings;
            // The endpoint is turned into text with toString, so S3 settings must carry a non-null
            // endpoint.
            return new S3ObjectStorageDto(
                    s3Settings.getEndpoint().toString(),
                    s3Settings.getRegion(),
                    s3Settings.getBucket(),
                    s3Settings.getAccessKeyId(),
                    s3Settings.getSecretKeyId(),
                    s3Settings.getRequestPerSecond(),
                    s3Settings.getPrefix()
            );
        } else {
            throw new UnsupportedOperationException("Unknown storage type " + (settings == null ? "?" : settings.getClass().toString()));
        }
    }
}
