/*
 * Turns the Throwable of a failed or cancelled long operation into an AsyncOperationResponseDto.
 * Both toResponse overloads check their arguments, trace-log the error and attach timing metrics
 * when an operation is at hand. Both then share buildResponse, which asks the ExceptionTranslator
 * for a FailureResponse and optionally adds the cause's stack trace. The second overload looks the
 * operation up by id and leaves metrics null when it is not found.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.chassis.app.instance.api.IInstanceProperties;
import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.server.operations.OperationFailure;
import com.e1c.g5rt.server.webflux.support.failures.mapping.ExceptionTranslator;
import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component("AppManager.LongOperationErrorMapper")
public class LongOperationErrorMapper {

	private final static Logger log = LoggerFactory.getLogger(LongOperationErrorMapper.class);

	private final ExceptionTranslator exceptionTranslator;
	private final IInstanceProperties instanceProperties;
	private final OperationService operationRepository;

	@Autowired
	public LongOperationErrorMapper(ExceptionTranslator exceptionTranslator, IInstanceProperties instanceProperties,
			OperationService operationRepository) {
		this.exceptionTranslator = exceptionTranslator;
		this.instanceProperties = instanceProperties;
		this.operationRepository = operationRepository;
	}

	public @Nonnull AsyncOperationResponseDto toResponse(@Nonnull Operation<?> op, Throwable error,
			List<Locale> locales, ServerWebExchange exchange) {
		if (op == null) {
			throw new IllegalArgumentException("operation must not be null");
		}
		if (error == null) {
			throw new IllegalArgumentException("error must not be null");
		}
		logError(error, op.getId());

		OperationMetricsDto metrics = OperationMetricsMapper.toDto(op.getTiming());
		return buildResponse(error, locales, exchange, op.getId(), metrics);
	}

	/**
	 * The given id is written to the response even if no operation is found for it.
	 */
	public @Nonnull AsyncOperationResponseDto toResponse(@Nonnull String operationId,
			@Nullable String operationStateId, @Nonnull Throwable error, List<Locale> locales,
			ServerWebExchange exchange) {
		if (operationId == null) {
			throw new IllegalArgumentException("operationId must not be null");
		}
		if (error == null) {
			throw new IllegalArgumentException("error must not be null");
		}
		logError(error, operationId);

		// A missing operation is not an error here. It only means the response carries no metrics.
		Operation<?> op = operationRepository.findOperation(operationId, operationStateId).orElse(null);

		OperationMetricsDto metrics = op != null ? OperationMetricsMapper.toDto(op.getTiming()) : null;
		return buildResponse(error, locales, exchange, operationId, metrics);
	}

	private @Nonnull AsyncOperationResponseDto buildResponse(Throwable error, List<Locale> locales,
			ServerWebExchange exchange, String operationId, OperationMetricsDto metrics) {
		// Only the body of the translated ResponseEntity is used. Its status code and headers are
		// dropped.
		ResponseEntity<?> responseWrapper =
				exceptionTranslator.translate(error, locales, exchange);

		// The body is cast to FailureResponse. A null body raises IllegalStateException because
		// the error DTO reads code, status and message from it.
		FailureResponse failure = (FailureResponse) responseWrapper.getBody();
		if (failure == null) {
			throw new IllegalStateException("exceptionTranslator created a ResponseEntity with no body.");
		}

		Throwable cause = failure.getCause();
		String stackTrace = null;
		// The trace is of the failure's cause, not of the error passed in. It is included only
		// when instance properties allow showing failure details; otherwise the Stack detail is
		// omitted.
		if (cause != null && instanceProperties.showFailureDetailsToUser()) {
			stackTrace = stackTraceOf(cause);
		}

		return new AsyncOperationResponseDto(operationId, failure, stackTrace, metrics);
	}

	private @Nonnull String stackTraceOf(Throwable cause) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		cause.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * Does nothing unless trace logging is on. Both branches log error.getCause() rather than the
	 * error itself.
	 */
	private void logError(Throwable error, String operationId) {
		if (log.isTraceEnabled()) {
			// An OperationFailure that is not a client error counts as an internal server error.
			// Any other Throwable type is logged as a client error.
			boolean isInternalServerError = error instanceof OperationFailure
					&& !((OperationFailure) error).isClientError();
			if (isInternalServerError) {
				log.trace("Client receives internal server error on operation " + operationId + ". Error details"
						+ " were logged on ERROR level by a long operation thread.", error.getCause());
			} else {
				log.trace("Client error on operation " + operationId, error.getCause());
			}
		}
	}
}
