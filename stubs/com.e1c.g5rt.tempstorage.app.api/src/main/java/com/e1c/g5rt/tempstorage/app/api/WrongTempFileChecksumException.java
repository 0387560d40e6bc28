// Stand-in for the outside temp storage: a file's SHA-256 differs from the requested one.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when a file's SHA-256 differs from the requested one. */
public class WrongTempFileChecksumException extends TempStorageException {
    private final TempFileToken token;

    public WrongTempFileChecksumException(TempFileToken token, String message) {
        super(message + ": " + token);
        this.token = token;
    }

    public TempFileToken getToken() {
        return token;
    }
}
