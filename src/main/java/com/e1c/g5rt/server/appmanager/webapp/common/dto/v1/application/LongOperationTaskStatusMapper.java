package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.read.LongOperationTaskInfo;

import org.springframework.stereotype.Component;

@Component("AppManager.LongOperationTaskInfoMapper")
public class LongOperationTaskStatusMapper {
	/**
	 * Rejects a null info object with an exception; the state is sent to the client as its
	 * toString text.
	 */
	@Nonnull
	public LongOperationTaskStatusDto toDto(LongOperationTaskInfo long_operation_task_info) {
		if (long_operation_task_info == null)
			throw new IllegalArgumentException("info must not be null.");
		return new LongOperationTaskStatusDto(
				long_operation_task_info.getOperationId(),
				long_operation_task_info.getArea(),
				long_operation_task_info.getDescription(),
				long_operation_task_info.getClientOperationId(),
				long_operation_task_info.getState().toString()
		);
	}
}
