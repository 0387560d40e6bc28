/*
 * Spring component, registered under an explicit bean name, that turns the domain
 * BackgroundJobInfo into BackgroundJobInfoDto by copying the in-progress count. A null argument is
 * rejected with IllegalArgumentException.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.app.manager.domain.application.read.BackgroundJobInfo;

import org.springframework.stereotype.Component;

@Component("AppManager.BackgroundJobInfoMapper")
public class BackgroundJobInfoMapper
{
	public BackgroundJobInfoDto toDto(BackgroundJobInfo info)
	{
		if (info == null)
		{
			throw new IllegalArgumentException("info must not be null.");
		}

		return new BackgroundJobInfoDto(info.getBackgroundJobRequestsInProgress());
	}
}
