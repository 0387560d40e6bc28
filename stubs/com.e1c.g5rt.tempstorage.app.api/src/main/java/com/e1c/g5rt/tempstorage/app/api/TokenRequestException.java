// Stand-in for the outside temp storage: a token cannot be issued.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when a token cannot be issued. */
public class TokenRequestException extends TempStorageException {
    public TokenRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
