/*
 * Immutable body of a create-storage request that Jackson builds through the annotated
 * constructor, ignoring unknown JSON properties. The constructor converts the storage id text to a
 * UUID and the status text to ApplicationStorageStatusDto. It passes settings, priority and rules
 * through as received. ApplicationStorageRequestMapper.fromCreateRequest reads these getters to
 * build a storage command.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.ApplicationStorageSettings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ApplicationStorageCreateRequestDto {

    private final UUID storageId;

    private final ApplicationStorageSettings settings;

    private final ApplicationStorageStatusDto status;

    private final Integer priority;

    private final StorageRulesDto rules;

    @JsonCreator
    public ApplicationStorageCreateRequestDto(
            @JsonProperty("storage-id") String storageId,
            @JsonProperty("settings") ApplicationStorageSettings settings,
            @JsonProperty("status") String status,
            @JsonProperty("priority") Integer priority,
            @JsonProperty("rules") StorageRulesDto rules
    ) {
        // A missing storage-id leaves the id null; a malformed one makes UUID.fromString throw
        // IllegalArgumentException, so the request body cannot be read.
        this.storageId = (storageId != null) ? UUID.fromString(storageId) : null;
        this.settings = settings;
        // The raw status text goes to fromValue even when the JSON omits it.
        this.status = ApplicationStorageStatusDto.fromValue(status);
        this.priority = priority;
        this.rules = rules;
    }

    @Nullable
    public UUID getStorageId() {
        return this.storageId;
    }

    /**
     * Not marked nullable: ApplicationStorageRequestMapper calls a method on this value, so a
     * request without settings fails there with NullPointerException.
     */
    public ApplicationStorageSettings getSettings() {
        return this.settings;
    }

    public ApplicationStorageStatusDto getStatus() {
        return this.status;
    }

    @Nullable
    public Integer getPriority() {
        return this.priority;
    }

    @Nullable
    public StorageRulesDto getRules() {
        return this.rules;
    }

    @Override
    public String toString() {
        // Wraps each field in brackets, so a null value prints as [null] and can be told apart
        // from an empty one.
        var builder = new StringBuilder("ApplicationStorageCreateRequestDto [");
        builder.append("storageId=[").append(this.storageId).append(']');
        builder.append(", settings=[").append(this.settings).append(']');
        builder.append(", status=[").append(this.status).append(']');
        builder.append(", priority=[").append(this.priority).append(']');
        builder.append(", rules=[").append(this.rules).append(']');
        builder.append(']');
        return builder.toString();
    }
}
