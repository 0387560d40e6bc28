/* Stand-in for the outside webflux support library: maps exception classes to failure responses; the most specific registered class wins. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.AuthLoginFailureException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.FailureException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.HttpStatusException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.LocalizedFailureException;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component
public class FailureMappingRegistry {
    static final FailureCode UNAUTHORIZED = FailureCode.of(8, "UNAUTHORIZED", HttpStatus.UNAUTHORIZED);

    private final Map<Class<?>, Translation> mappings = new ConcurrentHashMap<>();

    public FailureMappingRegistry() {
        register(FailureException.class, StandardFailures.INVALID_REQUEST);
        mappings.put(HttpStatusException.class, (exception, acceptLangs, exchange) ->
                respond(((HttpStatusException) exception).getFailureCode(), exception, acceptLangs));
        register(LocalizedFailureException.class, UNAUTHORIZED, (exchange, exception) ->
                ((LocalizedFailureException) exception).getAuthSchemes()
                        .forEach(scheme -> exchange.getResponse().getHeaders().add(HttpHeaders.WWW_AUTHENTICATE, scheme)));
        register(AuthLoginFailureException.class, StandardFailures.COMMON_FAILURE);
    }

    public void register(Class<? extends Throwable> type, FailureCode code) {
        register(type, code, (exchange, exception) -> {
        });
    }

    public void register(Class<? extends Throwable> type, FailureCode code,
            BiConsumer<ServerWebExchange, Throwable> customizer) {
        mappings.put(type, (exception, acceptLangs, exchange) -> {
            customizer.accept(exchange, exception);
            return respond(code, exception, acceptLangs);
        });
    }

    public void register(Class<? extends Throwable> type, ExceptionTranslator translator) {
        mappings.put(type, translator::translate);
    }

    /** The mapping of the exception or, failing that, of its nearest cause that has one; null when none has. */
    Match find(Throwable exception) {
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Throwable current = exception; current != null && seen.add(current); current = current.getCause()) {
            for (Class<?> type = current.getClass(); type != null; type = type.getSuperclass()) {
                Translation translation = mappings.get(type);
                if (translation != null) {
                    return new Match(current, translation);
                }
            }
        }
        return null;
    }

    static ResponseEntity<ProblemDetails> respond(FailureCode code, Throwable exception, List<Locale> acceptLangs) {
        return ResponseEntity.status(code.getStatus())
                .body(new ProblemDetails(code, messageOf(exception), acceptLangs, exception));
    }

    static ILocalizedStringSupplier messageOf(Throwable exception) {
        if (exception instanceof FailureException) {
            return ((FailureException) exception).getLocalizedMessageSupplier();
        }
        return exception == null ? () -> null : exception::getLocalizedMessage;
    }

    interface Translation {
        ResponseEntity<?> translate(Throwable exception, List<Locale> acceptLangs, ServerWebExchange exchange);
    }

    static final class Match {
        final Throwable exception;
        final Translation translation;

        Match(Throwable exception, Translation translation) {
            this.exception = exception;
            this.translation = translation;
        }
    }
}
