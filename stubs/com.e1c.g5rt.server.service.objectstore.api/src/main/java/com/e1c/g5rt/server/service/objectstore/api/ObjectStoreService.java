// Stand-in for com.e1c.g5rt.server.service.objectstore.api: the object store of binary data.
package com.e1c.g5rt.server.service.objectstore.api;

import com.e1c.g5rt.app.manager.domain.storage.IObjectStorageSettings;

/** The object store that keeps an application's binary data. */
public interface ObjectStoreService {
    /** Whether the storage that the settings describe can be reached and written. */
    boolean checkAvailability(IObjectStorageSettings settings);
}
