/*
 * Output DTO with the number of background job requests in progress. Jackson writes it under the
 * camelCase key backgroundJobRequestsInProgress, not a hyphenated key, and toString prints the
 * same count.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

public final class BackgroundJobInfoDto
{
	private final int backgroundJobRequestsInProgress;

	public BackgroundJobInfoDto(int backgroundJobRequestsInProgress)
	{
		this.backgroundJobRequestsInProgress = backgroundJobRequestsInProgress;
	}

	@JsonGetter("backgroundJobRequestsInProgress")
	public int getBackgroundJobRequestsInProgress()
	{
		return backgroundJobRequestsInProgress;
	}

	@Override
	public String toString()
	{
		return "BackgroundJobInfoDto{"
			+ "backgroundJobRequestsInProgress=" + backgroundJobRequestsInProgress
			+ '}';
	}
}
