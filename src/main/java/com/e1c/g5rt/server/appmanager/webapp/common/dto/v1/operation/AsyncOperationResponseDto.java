/*
 * Serializes the JSON body for an asynchronous operation that ended in failure. done is always the
 * string "true", error is built from a FailureResponse, and metrics is written only when non-null.
 * The nested error and detail classes are inner classes that read the outer failure and stackTrace
 * fields through their getters instead of copying them.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureResponse;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({ "async-operation-id", "done", "error", "metrics" })
public class AsyncOperationResponseDto {

	// Common type of the entries in the details array. The @type value tells a client which detail
	// shape follows.
	public interface ErrorDetailDto {
		String getType();
	}

	/**
	 * Error detail carrying a localized message.
	 */
	@JsonPropertyOrder({ "@type", "locale", "message" })
	public class LocalizedMessageDetailDto implements ErrorDetailDto {

		@Override
		@JsonGetter("@type")
		public String getType() {
			return "LocalizedMessage";
		}

		@JsonGetter("locale")
		public String getLocale() {
			return failure.getLocale();
		};

		@JsonGetter("message")
		public String getMessage() {
			return failure.getLocalizedMessage();
		};
	}

	/**
	 * Error detail carrying a stack trace.
	 */
	@JsonPropertyOrder({ "@type", "stack" })
	public class StackTraceDetailDto implements ErrorDetailDto {

		@Override
		@JsonGetter("@type")
		public String getType() {
			return "Stack";
		}

		@JsonGetter("stack")
		public String getStack() {
			return stackTrace;
		};
	}

	@JsonPropertyOrder({ "code", "status", "message", "details" })
	public class ErrorDto {

		@JsonGetter("code")
		public int getCode() {
			return failure.getCode();
		};

		@JsonGetter("status")
		public String getStatus() {
			return failure.getStatus();
		};

		@JsonGetter("message")
		public String getMessage() {
			return failure.getMessage();
		};

		@JsonGetter("details")
		public ErrorDetailDto[] getDetails() {
			// Holds zero to two entries: a localized-message detail when the failure has a
			// non-blank localized message, then a stack detail when a trace was supplied. For
			// example, a blank localized message and a null trace give an empty array.
			List<ErrorDetailDto> detailList = new ArrayList<>(2);
			String localizedMessage = failure.getLocalizedMessage();
			if (localizedMessage != null && !localizedMessage.isBlank()) {
				detailList.add(new LocalizedMessageDetailDto());
			}
			if (stackTrace != null) {
				detailList.add(new StackTraceDetailDto());
			}
			return detailList.toArray(new ErrorDetailDto[0]);
		};
	}

	private final String asyncOperationId;
	private final FailureResponse failure;
	private final String stackTrace;
	private final OperationMetricsDto metrics;

	// Package-private, so responses are created inside this package. stackTrace is null when
	// failure details are not shown to the user, and metrics is null when no operation timing is
	// available.
	AsyncOperationResponseDto(String asyncOperationId, FailureResponse failure, @Nullable String stackTrace,
			@Nullable OperationMetricsDto metrics) {
		this.asyncOperationId = asyncOperationId;
		this.failure = failure;
		this.stackTrace = stackTrace;
		this.metrics = metrics;
	}

	@JsonGetter("async-operation-id")
	public @Nonnull String getAsyncOperationId() {
		return asyncOperationId;
	}

	@JsonGetter("done")
	public @Nonnull String isDone() {
		return "true";
	}

	// Returns a fresh ErrorDto on each call. The ErrorDto holds no state of its own.
	@JsonGetter("error")
	public @Nonnull ErrorDto getError() {
		return new ErrorDto();
	}

	@JsonGetter("metrics")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public @Nullable OperationMetricsDto getMetrics() {
		return metrics;
	}
}
