/*
 * Result of a binary store check. error-count is the total number of problems found and errors
 * holds their texts. The mapper may cut the list shorter, so its size can be below error-count.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.List;

/**
 * Rest DTO для BinaryStoreCheckResult.
 */
public final class BinaryStoreCheckResponse
{
	private final int errorCount;
	private final List<String> errors;

	public BinaryStoreCheckResponse(int errorCount, List<String> errors)
	{
		this.errorCount = errorCount;
		this.errors = errors;
	}

	@JsonGetter("error-count")
	public int getErrorCount()
	{
		return errorCount;
	}

	@JsonGetter("errors")
	public List<String> getErrors()
	{
		return errors;
	}
}
