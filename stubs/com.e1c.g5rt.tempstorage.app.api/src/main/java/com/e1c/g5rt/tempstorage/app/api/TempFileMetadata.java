// Stand-in for the outside temp storage: an uploaded file's metadata.
package com.e1c.g5rt.tempstorage.app.api;

import com.e1c.chassis.gears.bytesize.ByteSize;

/** The name and size of an uploaded file. */
public final class TempFileMetadata {
    private final String fileName;
    private final ByteSize fileSize;

    TempFileMetadata(String fileName, ByteSize fileSize) {
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public ByteSize getFileSize() {
        return fileSize;
    }

    /** The file name given with the token request, or null. */
    public String getFileName() {
        return fileName;
    }
}
