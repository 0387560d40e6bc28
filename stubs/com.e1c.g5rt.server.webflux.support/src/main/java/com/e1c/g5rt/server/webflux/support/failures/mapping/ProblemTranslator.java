/* Stand-in for the outside webflux support library: the main translator, driven by FailureMappingRegistry; unmapped exceptions give COMMON_FAILURE. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

import java.util.List;
import java.util.Locale;

import org.springframework.context.annotation.Primary;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.server.ServerWebExchange;

@Primary
@Component
public class ProblemTranslator implements ExceptionTranslator {
    private final FailureMappingRegistry registry;

    public ProblemTranslator(FailureMappingRegistry registry) {
        this.registry = registry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResponseEntity<ProblemDetails> translate(Throwable exception, List<Locale> acceptLangs,
            ServerWebExchange exchange) {
        FailureMappingRegistry.Match match = registry.find(exception);
        if (match != null) {
            return (ResponseEntity<ProblemDetails>) match.translation.translate(match.exception, acceptLangs, exchange);
        }
        if (exception instanceof ResponseStatusException) {
            ResponseStatusException statusException = (ResponseStatusException) exception;
            HttpStatus resolved = HttpStatus.resolve(statusException.getStatusCode().value());
            HttpStatus status = resolved == null ? HttpStatus.INTERNAL_SERVER_ERROR : resolved;
            String reason = statusException.getReason() == null ? status.getReasonPhrase() : statusException.getReason();
            FailureCode code = FailureCode.of(status.value(), status.name(), status);
            return ResponseEntity.status(status).headers(statusException.getHeaders())
                    .body(new ProblemDetails(code, () -> reason, acceptLangs, exception));
        }
        return FailureMappingRegistry.respond(StandardFailures.COMMON_FAILURE, exception, acceptLangs);
    }

    @Override
    public boolean supports(Throwable exception) {
        return registry.find(exception) != null;
    }
}
