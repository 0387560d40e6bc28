/*
 * Copies the storage id and the three size figures from the application-layer usage info into
 * ApplicationStorageUsage one field at a time, with no conversion and no null check on the
 * argument.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationStorageUsageInfo;

public final class ApplicationStorageUsageMapper
{
	public static ApplicationStorageUsage toStorageUsage(ApplicationStorageUsageInfo storageUsageInfo)
	{
		return new ApplicationStorageUsage(
			storageUsageInfo.getStorageId(),
			storageUsageInfo.getSize(),
			storageUsageInfo.getTemporarySize(),
			storageUsageInfo.getExpiredSize());
	}

	private ApplicationStorageUsageMapper()
	{
	}
}
