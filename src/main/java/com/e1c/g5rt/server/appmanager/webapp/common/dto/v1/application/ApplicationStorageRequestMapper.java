/*
 * Builds an ApplicationStorageCommand from either a create or an update request through one shared
 * build step. The two paths differ only in where the storage id comes from.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationStorageCommand;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.ApplicationStorageSettings;

import java.util.UUID;

public final class ApplicationStorageRequestMapper {

    private ApplicationStorageRequestMapper() {

    }

    public static ApplicationStorageCommand fromCreateRequest(ApplicationStorageCreateRequestDto request) {
        return build(
                request.getStorageId(),
                request.getSettings(),
                request.getStatus(),
                request.getPriority(),
                request.getRules()
        );
    }

    /**
     * The id comes from the separate argument rather than from the DTO body, and it overrides
     * whatever the body holds.
     */
    public static ApplicationStorageCommand fromUpdateRequest(UUID storageId, ApplicationStorageDto dto) {
        return build(
                storageId,
                dto.getSettings(),
                dto.getStatus(),
                dto.getPriority(),
                dto.getRules()
        );
    }

    private static ApplicationStorageCommand build(
            UUID storageId,
            ApplicationStorageSettings storageSettingsDto,
            ApplicationStorageStatusDto storageStatusDto,
            @Nullable Integer priority,
            StorageRulesDto rulesDto
    ) {
        // The settings DTO receives the storage id when producing domain settings. Settings and
        // status must be non-null because methods are called on them. A null priority is passed
        // through unchanged.
        return new ApplicationStorageCommand(
                storageId,
                storageSettingsDto.toStorageSettings(storageId),
                storageStatusDto.toDomain(),
                priority,
                ApplicationStorageRulesMapper.toApplicationStorageRules(rulesDto)
        );
    }
}
