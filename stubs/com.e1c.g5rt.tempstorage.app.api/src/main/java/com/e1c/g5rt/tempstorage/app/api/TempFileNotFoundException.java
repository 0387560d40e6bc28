// Stand-in for the outside temp storage: a token is unknown, expired or has no uploaded file.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when a token is unknown, expired or has no uploaded file. */
public class TempFileNotFoundException extends TempStorageException {
    private final TempFileToken token;

    public TempFileNotFoundException(TempFileToken token, String message) {
        super(message + ": " + token);
        this.token = token;
    }

    public TempFileToken getToken() {
        return token;
    }
}
