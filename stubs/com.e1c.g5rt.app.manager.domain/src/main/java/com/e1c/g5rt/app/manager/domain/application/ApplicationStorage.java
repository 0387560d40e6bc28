// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a storage attached to an application.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.g5rt.app.manager.domain.storage.IObjectStorageSettings;

import java.util.UUID;

/** One binary-data storage attached to an application. */
public final class ApplicationStorage {
    private final UUID storageId;
    private final IObjectStorageSettings settings;
    private final ApplicationStorageStatus status;
    private final int priority;
    private final ApplicationStorageRules rules;

    public ApplicationStorage(UUID storageId, IObjectStorageSettings settings, ApplicationStorageStatus status,
            int priority, ApplicationStorageRules rules) {
        this.storageId = storageId;
        this.settings = settings;
        this.status = status;
        this.priority = priority;
        this.rules = rules;
    }

    public UUID getStorageId() {
        return storageId;
    }

    public IObjectStorageSettings getSettings() {
        return settings;
    }

    public ApplicationStorageStatus getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public ApplicationStorageRules getRules() {
        return rules;
    }
}
