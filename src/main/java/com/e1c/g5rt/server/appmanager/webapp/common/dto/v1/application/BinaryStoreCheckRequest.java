/*
 * Request for a binary store integrity check with one optional flag, check-signatures, read by
 * Jackson from JSON.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Запрос на выполнение проверки целостности бинарного хранилища.
 */
public final class BinaryStoreCheckRequest
{
	@Nullable
	private final Boolean checkSignatures;

	/**
	 * @return стандартный запрос, с параметрами по умолчанию
	 */
	@Nonnull
	public static BinaryStoreCheckRequest createDefault()
	{
		// The default request holds an explicit false, whereas a JSON body without
		// check-signatures yields null. toString quotes the value, e.g.
		// BinaryStoreCheckRequest{checkSignatures='false'}.
		return new BinaryStoreCheckRequest(Boolean.FALSE);
	}

	@JsonCreator
	public BinaryStoreCheckRequest(@JsonProperty(value = "check-signatures") @Nullable Boolean checkSignatures)
	{
		this.checkSignatures = checkSignatures;
	}

	@Nullable
	public Boolean getCheckSignatures()
	{
		return checkSignatures;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("BinaryStoreCheckRequest{");
		sb.append("checkSignatures='").append(checkSignatures).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
