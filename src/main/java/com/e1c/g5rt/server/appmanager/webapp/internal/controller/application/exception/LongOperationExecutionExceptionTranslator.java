/*
 * Translates an OperationFailure, the wrapper around an error from a long operation, into a
 * problem response by logging the failure and handing its cause to the injected ProblemTranslator.
 * supports and translate accept only OperationFailure and throw IllegalArgumentException for
 * anything else. A failure marked loggable is logged at warn when the delegate supports its cause
 * and at trace otherwise.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.application.exception;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.operations.OperationFailure;
import com.e1c.g5rt.server.webflux.support.failures.mapping.ExceptionTranslator;
import com.e1c.g5rt.server.webflux.support.failures.mapping.ProblemDetails;
import com.e1c.g5rt.server.webflux.support.failures.mapping.ProblemTranslator;
import com.google.common.annotations.VisibleForTesting;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.server.ServerWebExchange;

/**
 * The class translates exception {@link OperationFailure}
 */
@Component("AppManager.LongOperationExecutionExceptionTranslator")
@VisibleForTesting
public class LongOperationExecutionExceptionTranslator implements ExceptionTranslator {

	/**
	 * Logger named after the runtime class, so subclasses log under their own name.
	 */
	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Translator that produces the actual response from the unwrapped cause.
	 */
	private final ProblemTranslator delegate;

	@Autowired
	LongOperationExecutionExceptionTranslator(ProblemTranslator delegate) {
		this.delegate = delegate;
	}

	@Nonnull
	@Override
	public ResponseEntity<ProblemDetails> translate(Throwable exception, List<Locale> acceptLangs,
			ServerWebExchange context) {
		// Checked before the cast, so a wrong type throws IllegalArgumentException instead of
		// ClassCastException.
		requireLongOperationException(exception);
		OperationFailure failure = (OperationFailure) exception;
		// Logging happens before delegation, so the entry is written even if the delegate then
		// throws.
		logFailure(failure, context);
		// The response comes from the cause, not the wrapper, so the cause's type decides status
		// and body.
		return delegate.translate(failure.getCause(), acceptLangs, context);
	}

	@Override
	public boolean supports(Throwable exception) {
		requireLongOperationException(exception);
		OperationFailure failure = (OperationFailure) exception;
		// Support depends on the cause, so an OperationFailure whose cause the delegate cannot
		// handle is declined.
		return delegate.supports(failure.getCause());
	}

	private void logFailure(OperationFailure failure, ServerWebExchange context) {
		if (failure.isLoggable()) {
			ServerHttpRequest request = context.getRequest();
			String rawQuery = request.getURI().getRawQuery();
			// Example: GET /apps?id=7 gives HTTP GET "/apps?id=7"; an empty or blank query adds no
			// question mark.
			String query = StringUtils.hasText(rawQuery) ? "?" + rawQuery : "";
			String queryMsg =
					"HTTP " + request.getMethod() + " \"" + request.getPath() + query + "\"";
			// Causes the delegate can translate are logged at warn; other causes only at trace
			// level.
			if (this.delegate.supports(failure.getCause())) {
				// The failure is passed after four placeholders, so SLF4J logs it as the exception
				// with its stack trace.
				log.warn(
						"{}Request processing responses with long operation {}({}) failure. Query: {}",
						context.getLogPrefix(), failure.getOperationName(), failure.getOperationId(), queryMsg, failure);
			} else if (log.isTraceEnabled()) {
				log.trace(
						"{}Request processing responses with long operation {}({}) failure. Query: {}",
						context.getLogPrefix(), failure.getOperationName(), failure.getOperationId(), queryMsg, failure);
			}
		}
	}

	@Nonnull
	protected List<Locale> getAcceptLanguages(ServerWebExchange context) {
		try {
			HttpHeaders headers = context.getRequest().getHeaders();
			return headers.getAcceptLanguageAsLocales();
		} catch (IllegalArgumentException exception) {
			log.warn("Cannot parse requested {}: {}", HttpHeaders.ACCEPT_LANGUAGE, context
					.getRequest().getHeaders().get(HttpHeaders.ACCEPT_LANGUAGE), exception);
		}
		return List.of();
	}

	private static void requireLongOperationException(Throwable exception) {
		if (!(exception instanceof OperationFailure)) {
			// The rejected exception is attached as the cause of the IllegalArgumentException.
			throw new IllegalArgumentException(
					"LongOperationExecutionExceptionTranslator can only work with"
							+ " LongOperationExecutionException but "
							+ exception.getClass().getName() + " is provided", exception);
		}
	}
}
