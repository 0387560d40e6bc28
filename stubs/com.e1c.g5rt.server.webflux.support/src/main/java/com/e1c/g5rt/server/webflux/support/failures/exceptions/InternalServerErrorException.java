/* Stand-in for the outside webflux support library: an internal failure, answered with 500. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

public class InternalServerErrorException extends HttpStatusException {
    public InternalServerErrorException(ILocalizedStringSupplier message, Throwable cause) {
        super(StandardFailures.COMMON_FAILURE, message, cause);
    }
}
