// Stand-in for the outside temp storage: the temp storage's folder cannot be had.
package com.e1c.g5rt.tempstorage.app.api;

/** Thrown when the temp storage's folder cannot be had. */
public class TempStorageUnavailableException extends TempStorageException {
    public TempStorageUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
