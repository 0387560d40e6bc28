package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonGetter;

/**
 * JSON marker for a requested operation id that was not found, with status always "NOT_FOUND".
 */
public final class OperationNotFoundDto {

	/**
	 * Creates a {@link OperationNotFoundDto} "not found" marker object for a given operation id.
	 * 
	 * @param id operation id.
	 * @throws IllegalArgumentException if {@code id} is {@code null}.
	 */
	public static @Nonnull OperationNotFoundDto forId(String id) {
		if (id == null) {
			throw new IllegalArgumentException("id must not be null");
		}
		return new OperationNotFoundDto(id);
	}

	private final String asyncOperationId;

	private OperationNotFoundDto(String asyncOperationId) {
		this.asyncOperationId = asyncOperationId;
	}

	@JsonGetter("async-operation-id")
	public @Nonnull String getAsyncOperationId() {
		return asyncOperationId;
	}

	@JsonGetter("status")
	public String getStatus() {
		return "NOT_FOUND";
	}
}
