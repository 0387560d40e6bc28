/*
 * Immutable read model of one storage, built by ApplicationStorageMapper and serialized by Jackson
 * under the hyphenated names given by @JsonGetter, such as storage-id and is-default.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.ApplicationStorageSettings;
import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.UUID;

public final class ApplicationStorageResponseDto {

    private final UUID storageId;

    private final ApplicationStorageSettings settings;

    private final ApplicationStorageStatusDto status;

    /**
     * A primitive int, so ApplicationStorageMapper can compare priorities directly when sorting.
     */
    private final int priority;

    /**
     * True only for the storage whose id equals the application's default storage id.
     */
    private final boolean isDefault;

    private final StorageRulesDto rules;

    public ApplicationStorageResponseDto(
            UUID storageId,
            ApplicationStorageSettings settings,
            ApplicationStorageStatusDto status,
            int priority,
            boolean isDefault,
            StorageRulesDto rules
    ) {
        this.storageId = storageId;
        this.settings = settings;
        this.status = status;
        this.priority = priority;
        this.isDefault = isDefault;
        this.rules = rules;
    }

    @JsonGetter("storage-id")
    public UUID getStorageId() {
        return this.storageId;
    }

    @JsonGetter("settings")
    public ApplicationStorageSettings getSettings() {
        return this.settings;
    }

    @JsonGetter("status")
    public String getStatus() {
        // Serialized as the status's string value rather than the enum name; a null status would
        // throw NullPointerException here.
        return this.status.getValue();
    }

    @JsonGetter("priority")
    public int getPriority() {
        return this.priority;
    }

    @JsonGetter("is-default")
    public boolean isDefault() {
        return isDefault;
    }

    @JsonGetter("rules")
    public StorageRulesDto getRules() {
        return this.rules;
    }
}
