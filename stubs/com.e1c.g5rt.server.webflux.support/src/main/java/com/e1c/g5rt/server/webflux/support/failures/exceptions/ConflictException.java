/* Stand-in for the outside webflux support library: a conflict, answered with 409. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

public class ConflictException extends HttpStatusException {
    public ConflictException(ILocalizedStringSupplier message, Throwable cause) {
        super(StandardFailures.OPERATION_FAILED, message, cause);
    }
}
