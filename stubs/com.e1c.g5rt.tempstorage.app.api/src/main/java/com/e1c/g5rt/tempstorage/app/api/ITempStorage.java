// Stand-in for the outside temp storage: the store's interface.
package com.e1c.g5rt.tempstorage.app.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Temporary files under tokens: a token is requested first, then the file is written, read and deleted by it. */
public interface ITempStorage {

    /** Issues a token for a file of the requested name, size, SHA-256 and lifetime. */
    TempFileToken requestToken(TempFileTokenRequest request);

    /** A stream that takes the file's content; closing it checks the size and the SHA-256. */
    OutputStream getWriteStream(TempFileToken token);

    /** The content of an uploaded file. */
    InputStream getReadStream(TempFileToken token) throws IOException;

    /** The name and size of an uploaded file. */
    TempFileMetadata getFileMetadata(TempFileToken token);

    /** Forgets the token and deletes its file. */
    void delete(TempFileToken token);
}
