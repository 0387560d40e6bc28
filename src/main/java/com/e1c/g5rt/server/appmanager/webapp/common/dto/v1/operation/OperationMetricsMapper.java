package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.operations.OperationTiming;

/**
 * Maps the timing of an operation to its metrics; "created" is the ISO-8601 instant.
 */
public final class OperationMetricsMapper {

	/**
	 * Static helper only; it cannot be instantiated.
	 */
	private OperationMetricsMapper() {
	}

	@Nonnull
	public static OperationMetricsDto toDto(OperationTiming timing) {
		// The durations are passed through unchanged, in milliseconds. Created becomes a string
		// through toString.
		return new OperationMetricsDto(timing.getCreated().toString(), timing.getQueueDurationMillis(),
				timing.getExecutionDurationMillis(), timing.getTotalDurationMillis());
	}
}
