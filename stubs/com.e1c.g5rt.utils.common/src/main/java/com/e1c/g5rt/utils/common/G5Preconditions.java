/* Stand-in for the outside utilities library: argument checks. */
package com.e1c.g5rt.utils.common;

public final class G5Preconditions {
    private G5Preconditions() {
    }

    public static <T> T checkArgumentNotNull(T reference) {
        return checkArgumentNotNull(reference, "argument");
    }

    public static <T> T checkArgumentNotNull(T reference, String name) {
        if (reference == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        return reference;
    }

    public static String checkIsNotNullOrEmpty(String value, String name) {
        if (G5Strings.isNullOrEmpty(value)) {
            throw new IllegalArgumentException(name + " must not be null or empty");
        }
        return value;
    }
}
