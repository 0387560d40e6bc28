/*
 * Immutable snapshot of a long operation's progress, written to JSON by OperationSerializer. The
 * first constructor builds the progress form, with status texts and step counters and no error.
 * The second builds the failed form, which is always done, has zero counters and null statuses,
 * and carries an AsyncOperationResponseDto. Id, position, messages and timing are kept in both
 * forms.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.g5rt.server.operations.OperationTiming;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonSerialize(using = OperationSerializer.class)
public final class LongOperationProgressDto {

	private final String asyncOperationId;
	private final boolean done;

	private final LocalizedStringDto currentStatus;
	private final LocalizedStringDto nextStatus;
	private final int currentValue;
	private final int totalValue;
	/**
	 * Set only by the second constructor and null in the progress form, which lets the two forms
	 * be told apart.
	 */
	private final AsyncOperationResponseDto error;
	private final int position;
	private final List<LocalizedStringDto> messages;
	private final OperationTiming timing;

	LongOperationProgressDto(String asyncOperationId, boolean done, LocalizedStringDto currentStatus,
			LocalizedStringDto nextStatus, int currentValue, int totalValue, int position,
			List<LocalizedStringDto> messages, OperationTiming timing) {
		this.asyncOperationId = asyncOperationId;
		this.done = done;
		this.currentStatus = currentStatus;
		this.nextStatus = nextStatus;
		this.currentValue = currentValue;
		this.totalValue = totalValue;
		this.error = null;
		this.position = position;
		this.messages = messages;
		this.timing = timing;
	}

	LongOperationProgressDto(String asyncOperationId, AsyncOperationResponseDto error, int position,
			List<LocalizedStringDto> messages, OperationTiming timing) {
		this.asyncOperationId = asyncOperationId;
		this.done = true;
		this.currentStatus = null;
		this.nextStatus = null;
		this.currentValue = 0;
		this.totalValue = 0;
		this.error = error;
		this.position = position;
		this.messages = messages;
		this.timing = timing;
	}

	public String getAsyncOperationId() {
		return asyncOperationId;
	}

	// Special serialization for "done" property
	public String getDone() {
		// Returns the flag as the string "true" or "false", matching AsyncOperationResponseDto,
		// which also reports done as a string.
		return done ? "true" : "false";
	}

	public LocalizedStringDto getCurrentStatus() {
		return currentStatus;
	}

	public LocalizedStringDto getNextStatus() {
		return nextStatus;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public int getTotalValue() {
		return totalValue;
	}

	public AsyncOperationResponseDto getError() {
		return error;
	}

	public int getPosition() {
		return position;
	}

	public List<LocalizedStringDto> getMessages() {
		return messages;
	}

	public OperationTiming getTiming() {
		return timing;
	}

	@Override
	public String toString() {
		// Includes only the id and the done flag, for example LongOperationProgressDto [id=[42],
		// done=[true]].
		StringBuilder sb = new StringBuilder("LongOperationProgressDto [");
		sb.append("id=[").append(asyncOperationId).append(']');
		sb.append(", done=[").append(done).append(']');
		sb.append(']');
		return sb.toString();
	}
}
