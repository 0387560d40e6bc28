// Stand-in for com.e1c.g5rt.server.appmanager.app.api: how much one storage of an application holds.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;

import java.util.UUID;

/** The bytes that one storage holds, in all, in temporary objects and in expired ones; null when unknown. */
public final class ApplicationStorageUsageInfo {
    private final UUID storageId;
    private final Long size;
    private final Long temporarySize;
    private final Long expiredSize;

    public ApplicationStorageUsageInfo(UUID storageId, @Nullable Long size, @Nullable Long temporarySize,
            @Nullable Long expiredSize) {
        this.storageId = storageId;
        this.size = size;
        this.temporarySize = temporarySize;
        this.expiredSize = expiredSize;
    }

    public UUID getStorageId() {
        return storageId;
    }

    @Nullable
    public Long getSize() {
        return size;
    }

    @Nullable
    public Long getTemporarySize() {
        return temporarySize;
    }

    @Nullable
    public Long getExpiredSize() {
        return expiredSize;
    }
}
