// Stand-in for com.e1c.g5rt.server.appmanager.app.api: what a check of an application's binary store found.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

import java.util.List;

/** The problems that a check of an application's binary store found; none when the store is sound. */
public final class BinaryStoreCheckResult {
    private final List<ILocalizedStringSupplier> messages;

    public BinaryStoreCheckResult(List<ILocalizedStringSupplier> messages) {
        this.messages = messages;
    }

    public List<ILocalizedStringSupplier> getMessages() {
        return messages;
    }
}
