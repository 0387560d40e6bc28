/*
 * Output-only usage figures for one storage, written by Jackson as storage-id, size,
 * temporary-size and expired-size. It has no creator and is constructed in code, e.g. by
 * ApplicationStorageUsageMapper.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.UUID;

public class ApplicationStorageUsage
{
	private final UUID storageId;
	/**
	 * The figures are boxed Longs, so each one can be written as null when the source gives none.
	 */
	private final Long size;
	private final Long temporarySize;
	private final Long expiredSize;

	public ApplicationStorageUsage(UUID storageId, Long size, Long temporarySize, Long expiredSize)
	{
		this.storageId = storageId;
		this.size = size;
		this.temporarySize = temporarySize;
		this.expiredSize = expiredSize;
	}

	@JsonGetter(value = "storage-id")
	public UUID getStorageId()
	{
		return storageId;
	}

	@JsonGetter(value = "size")
	public Long getSize()
	{
		return size;
	}

	@JsonGetter(value = "temporary-size")
	public Long getTemporarySize()
	{
		return temporarySize;
	}

	@JsonGetter(value = "expired-size")
	public Long getExpiredSize()
	{
		return expiredSize;
	}
}
