// Stand-in for the outside library com.e1c.chassis.gears: a size in bytes.
package com.e1c.chassis.gears.bytesize;

import java.math.BigInteger;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A non-negative number of bytes, written as a number with an optional unit B, KB, MB, GB or TB (powers of 1024). */
public final class ByteSize {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static final Pattern FORMAT = Pattern.compile("(\\d+)\\s*([a-zA-Z]*)");

    private final long bytes;

    private ByteSize(long bytes) {
        this.bytes = bytes;
    }

    /** The size of the given non-negative number of bytes. */
    public static ByteSize ofBytes(long bytes) {
        if (bytes < 0) {
            throw new IllegalArgumentException("Negative byte size: " + bytes);
        }
        return new ByteSize(bytes);
    }

    /** The number of bytes. */
    public BigInteger toBytes() {
        return BigInteger.valueOf(bytes);
    }

    /** Parses text such as "1024", "512KB" or "10MB"; throws IllegalArgumentException otherwise. */
    public static ByteSize fromString(String text) {
        Matcher matcher = FORMAT.matcher(text.trim());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not a byte size: " + text);
        }
        String unit = matcher.group(2).toUpperCase(Locale.ROOT);
        for (int i = 0; i < UNITS.length; i++) {
            if (unit.equals(UNITS[i]) || (i == 0 && unit.isEmpty())) {
                try {
                    return new ByteSize(Math.multiplyExact(Long.parseLong(matcher.group(1)), 1L << (10 * i)));
                } catch (ArithmeticException | NumberFormatException e) {
                    throw new IllegalArgumentException("Byte size too large: " + text, e);
                }
            }
        }
        throw new IllegalArgumentException("Unknown byte size unit: " + text);
    }

    /** The size in the largest unit that holds it exactly, such as "10MB". */
    @Override
    public String toString() {
        int unit = 0;
        long value = bytes;
        while (value != 0 && value % 1024 == 0 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return value + UNITS[unit];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteSize other && bytes == other.bytes;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(bytes);
    }
}
