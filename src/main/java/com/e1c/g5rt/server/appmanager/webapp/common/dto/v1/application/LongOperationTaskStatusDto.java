/*
 * Immutable JSON view of a long-running operation's status: its id, area, description, optional
 * client operation id and state text. LongOperationTaskStatusMapper builds it from domain info,
 * and Jackson writes each value through the annotated getters.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;

public class LongOperationTaskStatusDto {
	public LongOperationTaskStatusDto(
			String operationId, String area, String description,
			@Nullable String clientOperationId,
			String state
	) {
		this.operationId = operationId;
		this.area = area;
		this.description = description;
		this.clientOperationId = clientOperationId;
		this.state = state;
	}

	@JsonGetter("operationId")
	public String getOperationId() {
		return operationId;
	}

	@JsonGetter("area")
	public String getArea() {
		return area;
	}

	@JsonGetter("description")
	public String getDescription() {
		return description;
	}

	/**
	 * client-operation-id is left out of the JSON when null, while the other properties are
	 * written even when null.
	 */
	@JsonGetter("client-operation-id")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public String getClientOperationId() {
		return clientOperationId;
	}

	@JsonGetter("state")
	public String getState() {
		return state;
	}

	@Override
	public String toString() {
		var sb = new StringBuilder();
		sb.append("LongOperationTaskInfoDto{");
		sb.append("operationId='").append(operationId).append("'");
		sb.append(", area='").append(area).append("'");
		sb.append(", description='").append(description).append("'");
		// The client operation id appears in the text only when present, matching its omission
		// from the JSON.
		if (clientOperationId != null)
			sb.append(", clientOperationId=`").append(clientOperationId).append("'");
		sb.append(", state='").append(state).append("'");
		sb.append("}");
		return sb.toString();
	}



	private final String operationId;
	private final String area;
	private final String description;
	private final String clientOperationId;
	private final String state;
}
