/* Stand-in for the outside webflux support library: writes every failure, also one thrown by a web filter, as its status and JSON failure body. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebExceptionHandler;

import reactor.core.publisher.Mono;

@Component
@Order(-2)
public class FailureExceptionHandler implements WebExceptionHandler {
    private static final Logger LOG = LoggerFactory.getLogger(FailureExceptionHandler.class);

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final ProblemTranslator translator;

    public FailureExceptionHandler(ProblemTranslator translator) {
        this.translator = translator;
    }

    @Override
    public Mono<Void> handle(ServerWebExchange exchange, Throwable exception) {
        ServerHttpResponse response = exchange.getResponse();
        if (response.isCommitted()) {
            return Mono.error(exception);
        }
        ResponseEntity<ProblemDetails> entity = translator.translate(exception, acceptLanguages(exchange), exchange);
        if (entity.getStatusCode().is5xxServerError()) {
            LOG.error("{}Request failed: {}", exchange.getLogPrefix(), exception.toString(), exception);
        }
        byte[] body;
        try {
            body = objectMapper.writeValueAsBytes(entity.getBody());
        } catch (JsonProcessingException e) {
            return Mono.error(e);
        }
        response.setStatusCode(entity.getStatusCode());
        response.getHeaders().putAll(entity.getHeaders());
        response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
        return response.writeWith(Mono.just(response.bufferFactory().wrap(body)));
    }

    private static List<Locale> acceptLanguages(ServerWebExchange exchange) {
        try {
            return exchange.getRequest().getHeaders().getAcceptLanguageAsLocales();
        } catch (IllegalArgumentException malformed) {
            return List.of();
        }
    }
}
