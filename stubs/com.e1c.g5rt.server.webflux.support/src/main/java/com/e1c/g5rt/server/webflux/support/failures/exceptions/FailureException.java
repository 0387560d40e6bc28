/* Stand-in for the outside webflux support library: a failure that carries a localized message; answered with 400 by default. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

public class FailureException extends RuntimeException {
    private final ILocalizedStringSupplier localizedMessage;

    public FailureException(ILocalizedStringSupplier message) {
        this(message, null);
    }

    public FailureException(ILocalizedStringSupplier message, Throwable cause) {
        super(cause);
        this.localizedMessage = message;
    }

    public ILocalizedStringSupplier getLocalizedMessageSupplier() {
        return localizedMessage;
    }

    @Override
    public String getMessage() {
        return localizedMessage.get();
    }
}
