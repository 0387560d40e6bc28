// Stand-in for the outside temp storage: an upload's size differs from the requested one.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when an upload's size differs from the requested one. */
public class WrongFileSizeIoException extends java.io.IOException {
    private final TempFileToken token;

    public WrongFileSizeIoException(TempFileToken token, String message) {
        super(message + ": " + token);
        this.token = token;
    }

    public TempFileToken getToken() {
        return token;
    }
}
