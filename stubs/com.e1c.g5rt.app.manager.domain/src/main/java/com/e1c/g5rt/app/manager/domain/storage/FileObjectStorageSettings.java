// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a folder storage's settings.
package com.e1c.g5rt.app.manager.domain.storage;

import java.util.UUID;

/** A storage in a folder, local or on the network. */
public final class FileObjectStorageSettings implements IObjectStorageSettings {
    private final String location;
    private final boolean network;

    /** The default local folder of a storage: a relative folder named after the id. */
    public FileObjectStorageSettings(UUID id) {
        this(id.toString(), false);
    }

    public FileObjectStorageSettings(String location, boolean network) {
        this.location = location;
        this.network = network;
    }

    public String getLocation() {
        return location;
    }

    public boolean isNetwork() {
        return network;
    }
}
