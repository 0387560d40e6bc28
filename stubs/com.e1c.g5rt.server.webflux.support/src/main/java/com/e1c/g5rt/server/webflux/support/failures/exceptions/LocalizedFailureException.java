/* Stand-in for the outside webflux support library: a failed sign-in, answered with 401 and one WWW-Authenticate header per scheme. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

import java.util.List;

public class LocalizedFailureException extends FailureException {
    private final List<String> authSchemes;

    public LocalizedFailureException(ILocalizedStringSupplier message, List<String> authSchemes) {
        this(message, null, authSchemes);
    }

    public LocalizedFailureException(ILocalizedStringSupplier message, Throwable cause, List<String> authSchemes) {
        super(message, cause);
        this.authSchemes = List.copyOf(authSchemes);
    }

    public List<String> getAuthSchemes() {
        return authSchemes;
    }
}
