/* Stand-in for the outside webflux support library: a missing resource, answered with 404. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

public class NotFoundException extends HttpStatusException {
    public NotFoundException(ILocalizedStringSupplier message, Throwable cause) {
        super(StandardFailures.NOT_FOUND, message, cause);
    }
}
