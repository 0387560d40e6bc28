/* Stand-in for the outside webflux support library: a failure answered with its own HTTP status and failure code. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureCode;

import org.springframework.http.HttpStatus;

public class HttpStatusException extends FailureException {
    private final FailureCode failureCode;

    public HttpStatusException(HttpStatus status, int errorCode, ILocalizedStringSupplier message) {
        this(FailureCode.of(errorCode, status.name(), status), message, null);
    }

    protected HttpStatusException(FailureCode failureCode, ILocalizedStringSupplier message, Throwable cause) {
        super(message, cause);
        this.failureCode = failureCode;
    }

    public FailureCode getFailureCode() {
        return failureCode;
    }
}
