/*
 * Request for garbage collection of the binary store with one optional flag, cleanup-temporary,
 * read by Jackson from JSON.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Запрос на гарбедж-коллектор бинарного хранилища.
 */
public final class BinaryStoreGcRequest
{
	@Nullable
	private final Boolean cleanupTemporary;

	/**
	 * @return стандартный запрос, с параметрами по умолчанию
	 */
	@Nonnull
	public static BinaryStoreGcRequest createDefault()
	{
		// The default request holds an explicit false, while a body without cleanup-temporary
		// yields null. toString quotes the value, e.g.
		// BinaryStoreGcRequest{cleanupTemporary='null'}.
		return new BinaryStoreGcRequest(Boolean.FALSE);
	}

	@JsonCreator
	public BinaryStoreGcRequest(@JsonProperty(value = "cleanup-temporary") @Nullable Boolean cleanupTemporary)
	{
		this.cleanupTemporary = cleanupTemporary;
	}

	@Nullable
	public Boolean getCleanupTemporary()
	{
		return cleanupTemporary;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("BinaryStoreGcRequest{");
		sb.append("cleanupTemporary='").append(cleanupTemporary).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
