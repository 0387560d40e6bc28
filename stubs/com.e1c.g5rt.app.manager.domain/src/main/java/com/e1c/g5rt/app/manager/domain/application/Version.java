// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a revision number.
package com.e1c.g5rt.app.manager.domain.application;

/** A revision for optimistic concurrency; its text form is a non-negative number. */
public final class Version {
    private final long number;

    public Version(long number) {
        if (number < 0) {
            throw new IllegalArgumentException("negative version: " + number);
        }
        this.number = number;
    }

    /** Parses the text form that toString gives; throws NumberFormatException otherwise. */
    public Version(String text) {
        this(Long.parseLong(text));
    }

    /** The version after this one. */
    public Version next() {
        return new Version(number + 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version other && number == other.number;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(number);
    }

    @Override
    public String toString() {
        return Long.toString(number);
    }
}
