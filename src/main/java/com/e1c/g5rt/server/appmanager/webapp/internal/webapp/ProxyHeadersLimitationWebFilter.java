/*
 * Checks the path first and the headers second. A request is rejected only when both match, and a
 * rejected request never reaches the rest of the chain.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.FailureException;

import java.util.Locale;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

/**
 * Rejects application manager API requests that contain {@code X-Forwarded-Prefix} or
 * {@code X-Forwarded-Endpoint} headers.
 */
@Component("AppManager.ProxyHeadersLimitationWebFilter")
public class ProxyHeadersLimitationWebFilter implements WebFilter {

	/**
	 * Covers every API version under /manager/api/, which is wider than the /manager/api/v1/
	 * prefix the authentication filter checks.
	 */
	private static final String MANAGER_API_PREFIX = "/manager/api/";

	@Nonnull
	@Override
	public Mono<Void> filter(@Nonnull ServerWebExchange exchange, @Nonnull WebFilterChain chain) {
		if (!isManagerApiRequest(exchange)) {
			return chain.filter(exchange);
		}

		if (!hasForwardedHeaders(exchange)) {
			return chain.filter(exchange);
		}

		// Thrown directly from filter instead of being returned as an error Mono.
		throw new FailureException(IMessageList.Messages::badXForwardedHeaders);
	}

	private boolean isManagerApiRequest(ServerWebExchange exchange) {
		String path = exchange.getRequest().getPath().value().toLowerCase(Locale.US);
		// The path is lowercased, so "/MANAGER/API" also matches, through the branch that adds a
		// trailing slash.
		return path.startsWith(MANAGER_API_PREFIX)
				|| MANAGER_API_PREFIX.equals(path + '/');
	}

	private boolean hasForwardedHeaders(ServerWebExchange exchange) {
		HttpHeaders httpHeaders = exchange.getRequest().getHeaders();
		// Only the presence of a header is tested, so any value, even an empty one, causes
		// rejection.
		return httpHeaders.containsKey("X-Forwarded-Prefix")
				|| httpHeaders.containsKey("X-Forwarded-Endpoint");
	}
}
