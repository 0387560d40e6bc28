// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a filter of the binary data that an export takes.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageRules;

import java.util.List;
import java.util.UUID;

import org.threeten.bp.Instant;

/** Binary objects that match the rules, were uploaded between the instants and lie in the storages; null matches all. */
public record BinaryDataFilter(@Nullable ApplicationStorageRules rules, @Nullable Instant minUploadInstant,
        @Nullable Instant maxUploadInstant, @Nullable List<UUID> storages) {
}
