/*
 * Timing figures of a long operation, serialized with kebab-case property names in a fixed order.
 * It is a plain holder that stores values as given, with created held as a String.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({ "created", "queue-duration-millis", "execution-duration-millis", "total-duration-millis" })
public class OperationMetricsDto {

	private final String created;
	// The three durations are stored independently. Nothing here checks that the total equals
	// queue plus execution.
	private final long queueDurationMillis;
	private final long executionDurationMillis;
	private final long totalDurationMillis;

	public OperationMetricsDto(String created, long queueDurationMillis, long executionDurationMillis,
			long totalDurationMillis) {
		this.created = created;
		this.queueDurationMillis = queueDurationMillis;
		this.executionDurationMillis = executionDurationMillis;
		this.totalDurationMillis = totalDurationMillis;
	}

	@JsonGetter("created")
	public @Nonnull String getCreated() {
		return created;
	}

	@JsonGetter("queue-duration-millis")
	public long getQueueDurationMillis() {
		return queueDurationMillis;
	}

	@JsonGetter("execution-duration-millis")
	public long getExecutionDurationMillis() {
		return executionDurationMillis;
	}

	@JsonGetter("total-duration-millis")
	public long getTotalDurationMillis() {
		return totalDurationMillis;
	}
}
