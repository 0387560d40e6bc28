// Stand-in for the outside temp storage: a token's file is being written or already written.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when a token's file is being written or already written. */
public class ConcurrentTempFileOperationException extends TempStorageException {
    private final TempFileToken token;

    public ConcurrentTempFileOperationException(TempFileToken token, String message) {
        super(message + ": " + token);
        this.token = token;
    }

    public TempFileToken getToken() {
        return token;
    }
}
