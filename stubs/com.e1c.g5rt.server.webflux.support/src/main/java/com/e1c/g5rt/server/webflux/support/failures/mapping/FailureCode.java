/* Stand-in for the outside webflux support library: a failure's numeric code, its name and its HTTP status. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

import org.springframework.http.HttpStatus;

public final class FailureCode {
    private final int code;
    private final String name;
    private final HttpStatus status;

    private FailureCode(int code, String name, HttpStatus status) {
        this.code = code;
        this.name = name;
        this.status = status;
    }

    public static FailureCode of(int code, String name, HttpStatus status) {
        return new FailureCode(code, name, status);
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public HttpStatus getStatus() {
        return status;
    }
}
