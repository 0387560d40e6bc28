/* Stand-in for the outside webflux support library: turns an exception into a failure response. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

import java.util.List;
import java.util.Locale;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ServerWebExchange;

public interface ExceptionTranslator {
    ResponseEntity<?> translate(Throwable exception, List<Locale> acceptLangs, ServerWebExchange exchange);

    boolean supports(Throwable exception);
}
