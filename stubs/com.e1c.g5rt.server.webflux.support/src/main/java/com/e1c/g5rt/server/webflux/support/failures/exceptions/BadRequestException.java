/* Stand-in for the outside webflux support library: a bad request, answered with 400. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

public class BadRequestException extends HttpStatusException {
    public BadRequestException(ILocalizedStringSupplier message, Throwable cause) {
        super(StandardFailures.INVALID_REQUEST, message, cause);
    }
}
