// Stand-in for the outside library com.e1c.g5rt.appengine.core.variant.shared: the application id.
package com.e1c.g5rt.appengine.core.variant.shared.application;

import java.util.Arrays;
import java.util.Base64;

/** An application id: opaque bytes whose text form is URL-safe base64. */
public final class G5ApplicationId {
    private final byte[] bytes;

    private G5ApplicationId(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Decodes the text form; throws IllegalArgumentException for text that is not base64 or empty. */
    public static G5ApplicationId fromBase64String(String text) {
        byte[] bytes = Base64.getUrlDecoder().decode(text);
        if (bytes.length == 0) {
            throw new IllegalArgumentException("empty application id");
        }
        return new G5ApplicationId(bytes);
    }

    /** The canonical text form, which fromBase64String reads back. */
    public String serializeToString() {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5ApplicationId other && Arrays.equals(bytes, other.bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return serializeToString();
    }
}
