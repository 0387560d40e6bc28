/* Stand-in for the outside webflux support library: the failure body that the translators return. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

import java.util.List;
import java.util.Locale;

public class ProblemDetails extends FailureResponse {
    public ProblemDetails(FailureCode failureCode, ILocalizedStringSupplier message, List<Locale> acceptLangs,
            Throwable cause) {
        super(failureCode, message, acceptLangs, cause);
    }
}
