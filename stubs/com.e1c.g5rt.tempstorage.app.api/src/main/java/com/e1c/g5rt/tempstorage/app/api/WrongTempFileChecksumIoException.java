// Stand-in for the outside temp storage: an upload's SHA-256 differs from the requested one.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when an upload's SHA-256 differs from the requested one. */
public class WrongTempFileChecksumIoException extends java.io.IOException {
    private final TempFileToken token;

    public WrongTempFileChecksumIoException(TempFileToken token, String message) {
        super(message + ": " + token);
        this.token = token;
    }

    public TempFileToken getToken() {
        return token;
    }
}
