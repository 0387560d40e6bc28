// Stand-in for the outside temp storage: a file's token.
package com.e1c.g5rt.tempstorage.app.api;

import java.util.UUID;

/** The token of a temporary file; its text is a UUID in canonical form. */
public final class TempFileToken {
    private final String text;

    private TempFileToken(String text) {
        this.text = text;
    }

    static TempFileToken random() {
        return new TempFileToken(UUID.randomUUID().toString());
    }

    /** Reads a token's text; throws IllegalArgumentException when it is malformed. */
    public static TempFileToken create(String token) {
        if (token == null || !UUID.fromString(token).toString().equals(token)) {
            throw new IllegalArgumentException("Malformed temp file token: " + token);
        }
        return new TempFileToken(token);
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TempFileToken other && text.equals(other.text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
