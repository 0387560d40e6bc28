// Stand-in for the outside temp storage: the temp storage fails.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when the temp storage fails. */
public class TempStorageException extends RuntimeException {
    public TempStorageException(String message) {
        super(message);
    }

    public TempStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
