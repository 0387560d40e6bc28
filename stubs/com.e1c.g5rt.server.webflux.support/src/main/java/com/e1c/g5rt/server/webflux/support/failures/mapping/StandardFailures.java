/* Stand-in for the outside webflux support library: the standard failure codes. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

import org.springframework.http.HttpStatus;

public final class StandardFailures {
    public static final FailureCode COMMON_FAILURE = FailureCode.of(1, "COMMON_FAILURE", HttpStatus.INTERNAL_SERVER_ERROR);
    public static final FailureCode INVALID_REQUEST = FailureCode.of(2, "INVALID_REQUEST", HttpStatus.BAD_REQUEST);
    public static final FailureCode NOT_FOUND = FailureCode.of(3, "NOT_FOUND", HttpStatus.NOT_FOUND);
    public static final FailureCode NOT_AVAILABLE = FailureCode.of(4, "NOT_AVAILABLE", HttpStatus.SERVICE_UNAVAILABLE);
    public static final FailureCode OPERATION_FAILED = FailureCode.of(5, "OPERATION_FAILED", HttpStatus.CONFLICT);
    public static final FailureCode PROJECT_FAILURE = FailureCode.of(6, "PROJECT_FAILURE", HttpStatus.UNPROCESSABLE_ENTITY);

    private StandardFailures() {
    }
}
