/* Stand-in for the outside validation web library: registers the validation failure with FailureMappingRegistry. */
package com.e1c.g5rt.server.validation.webapp;

import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationException;
import com.e1c.g5rt.server.webflux.support.failures.mapping.ExceptionTranslator;
import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureCode;
import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureMappingRegistry;
import com.e1c.g5rt.server.webflux.support.failures.mapping.ProblemDetails;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component
public class ValidationFailureMapping {
    public ValidationFailureMapping(FailureMappingRegistry registry, ObjectProvider<ValidationProblemCodeMapper> mappers) {
        registry.register(ValidationException.class, new ExceptionTranslator() {
            /** The first error's code, mapped by the first mapper that knows it, gives the status and code. */
            @Override
            public ResponseEntity<ProblemDetails> translate(Throwable exception, List<Locale> acceptLangs,
                    ServerWebExchange exchange) {
                ValidationError error = ((ValidationException) exception).getErrors().get(0);
                FailureCode code = mappers.orderedStream().map(mapper -> mapper.mapCode(error.getCode()))
                        .filter(Objects::nonNull).findFirst().orElse(StandardFailures.INVALID_REQUEST);
                return ResponseEntity.status(code.getStatus())
                        .body(new ProblemDetails(code, error.getMessage(), acceptLangs, exception));
            }

            @Override
            public boolean supports(Throwable exception) {
                return exception instanceof ValidationException;
            }
        });
    }
}
