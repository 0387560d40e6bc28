// Stand-in for the outside temp storage: a token read from is unknown, expired or has no uploaded file.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when a token read from is unknown, expired or has no uploaded file. */
public class TempFileNotFoundIoException extends java.io.IOException {
    private final TempFileToken token;

    public TempFileNotFoundIoException(TempFileToken token, String message) {
        super(message + ": " + token);
        this.token = token;
    }

    public TempFileToken getToken() {
        return token;
    }
}
