/*
 * Spring bean that converts a domain LongOperationTaskInfo into LongOperationTaskStatusDto,
 * turning the state into text with its toString.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.read.LongOperationTaskInfo;

import org.springframework.stereotype.Component;

@Component("AppManager.LongOperationTaskInfoMapper")
public class LongOperationTaskStatusMapper {
	@Nonnull
	public LongOperationTaskStatusDto toDto(LongOperationTaskInfo info) {
		// A null argument fails at once with an IllegalArgumentException, before any getter is
		// called on it.
		if (info == null)
			throw new IllegalArgumentException("info must not be null.");
		return new LongOperationTaskStatusDto(
				info.getOperationId(),
				info.getArea(),
				info.getDescription(),
				info.getClientOperationId(),
				info.getState().toString()
		);
	}
}
