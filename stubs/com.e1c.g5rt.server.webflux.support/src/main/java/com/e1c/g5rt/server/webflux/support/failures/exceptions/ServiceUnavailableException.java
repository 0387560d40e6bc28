/* Stand-in for the outside webflux support library: an unavailable service, answered with 503. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

public class ServiceUnavailableException extends HttpStatusException {
    public ServiceUnavailableException(ILocalizedStringSupplier message, Throwable cause) {
        super(StandardFailures.NOT_AVAILABLE, message, cause);
    }
}
