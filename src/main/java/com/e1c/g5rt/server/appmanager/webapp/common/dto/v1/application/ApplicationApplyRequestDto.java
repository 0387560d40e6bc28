/*
 * Request body for applying a project archive to an application, read by Jackson from
 * project-archive-file-token, make-safepoint-before-apply and auto-start.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationApplyRequestDto
{
	@Nullable
	private final String projectArchiveFileToken;
	/**
	 * This is a primitive, so a make-safepoint-before-apply missing from the JSON becomes false
	 * under Jackson's defaults. Absence and false therefore can't be told apart here, unlike the
	 * nullable auto-start.
	 */
	private final boolean makeSafepointBeforeApply;
	@Nullable
	private final Boolean autoStart;
	
	@JsonCreator
	public ApplicationApplyRequestDto(@JsonProperty(value = "project-archive-file-token")
		@Nullable
		String projectArchiveFileToken,
		@JsonProperty(value = "make-safepoint-before-apply")
		boolean makeSafepointBeforeApply,
		@JsonProperty(value = "auto-start")
		@Nullable
		Boolean autoStart)
	{
		this.projectArchiveFileToken = projectArchiveFileToken;
		this.makeSafepointBeforeApply = makeSafepointBeforeApply;
		this.autoStart = autoStart;
	}
	
	@Nullable
	public String getProjectArchiveFileToken()
	{
		return projectArchiveFileToken;
	}
	
	public boolean isMakeSafepointBeforeApply()
	{
		return makeSafepointBeforeApply;
	}
	
	@Nullable
	public Boolean getAutoStart()
	{
		return autoStart;
	}
}
