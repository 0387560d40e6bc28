package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a list of operation ids.
 */
public class OperationIdsListDto {

	private final List<String> ids;

	@JsonCreator
	public OperationIdsListDto(List<String> ids) {
		// Null input gives an empty list; other input is copied so later changes to the caller's
		// list do not show here.
		this.ids = ids == null ? List.of() : new ArrayList<>(ids);
	}

	/**
	 * Returns a list of strings interpreted as long operation ids. The list is never {@code null}.
	 */
	public @Nonnull List<String> getIds() {
		return Collections.unmodifiableList(ids);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("OperationIdsListDto [");
		sb.append("ids=[").append(ids).append(']');
		sb.append(']');
		return sb.toString();
	}
}
