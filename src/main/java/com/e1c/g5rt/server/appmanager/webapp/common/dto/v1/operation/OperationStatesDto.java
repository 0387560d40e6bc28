package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a list of marker objects that describe extra properties of a long operation.
 */
public final class OperationStatesDto {

	/**
	 * Builds {@link OperationStatesDto} instance.
	 */
	public static class Builder {
		/**
		 * Builder keeps adding to this list; build copies it, so later addState calls do not
		 * change built instances.
		 */
		private final List<Object> states = new ArrayList<>();

		public @Nonnull Builder addState(Object state) {
			states.add(state);
			return this;
		}

		public @Nonnull OperationStatesDto build() {
			return new OperationStatesDto(states);
		}
	}

	private final List<Object> states = new ArrayList<>();

	private OperationStatesDto(List<Object> states) {
		this.states.addAll(states);
	}

	@JsonGetter("long-operation-states")
	public @Nonnull List<Object> getStates() {
		// Read-only view; the internal copy is never exposed for change.
		return Collections.unmodifiableList(states);
	}

}
