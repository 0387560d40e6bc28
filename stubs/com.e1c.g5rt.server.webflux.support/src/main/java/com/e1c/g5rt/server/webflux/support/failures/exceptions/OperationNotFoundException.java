/* Stand-in for the outside webflux support library: an unknown operation, answered with 404. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

public class OperationNotFoundException extends HttpStatusException {
    public OperationNotFoundException(ILocalizedStringSupplier message) {
        super(StandardFailures.NOT_FOUND, message, null);
    }
}
