// Stand-in for com.e1c.g5rt.server.service.objectstore.api: checks folders for real; S3 can't be reached here.
package com.e1c.g5rt.server.service.objectstore.api;

import com.e1c.g5rt.app.manager.domain.storage.FileObjectStorageSettings;
import com.e1c.g5rt.app.manager.domain.storage.IObjectStorageSettings;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * A file storage is available when its folder exists and may be written. No S3 service can be reached from this
 * stand-in, so an S3 storage is reported unavailable.
 */
@Component
public class FolderObjectStoreService implements ObjectStoreService {
    private static final Logger LOGGER = LoggerFactory.getLogger(FolderObjectStoreService.class);

    @Override
    public boolean checkAvailability(IObjectStorageSettings settings) {
        if (settings instanceof FileObjectStorageSettings file) {
            try {
                Path folder = Path.of(file.getLocation());
                return Files.isDirectory(folder) && Files.isWritable(folder);
            } catch (InvalidPathException e) {
                return false;
            }
        }
        LOGGER.warn("An S3 storage cannot be reached by this stand-in; it is reported unavailable");
        return false;
    }
}
