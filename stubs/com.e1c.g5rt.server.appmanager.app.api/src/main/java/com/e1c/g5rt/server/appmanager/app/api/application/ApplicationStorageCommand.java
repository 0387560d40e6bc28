// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a storage to attach to an application or to change.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageRules;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageStatus;
import com.e1c.g5rt.app.manager.domain.storage.IObjectStorageSettings;

import java.util.UUID;

/** A storage to attach to an application or to change; no priority means 0. */
public record ApplicationStorageCommand(UUID storageId, IObjectStorageSettings settings, ApplicationStorageStatus status,
        @Nullable Integer priority, ApplicationStorageRules rules) {
}
