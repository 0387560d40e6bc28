/* Stand-in for the outside webflux support library: failure codes that go with an HTTP status. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

public final class ErrorCodes {
    public static final int GONE = 7;

    private ErrorCodes() {
    }
}
