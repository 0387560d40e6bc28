/*
 * Carries only the optional auto-start flag read from JSON. It is a Boolean, so a missing key
 * gives null, which stays distinct from an explicit false.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Управление параметром auto-start.
 */
public class AutoStartDto
{
	@Nullable
	private final Boolean autoStart;
	
	@JsonCreator
	public AutoStartDto(@JsonProperty(value = "auto-start")
		@Nullable
		Boolean autoStart)
	{
		this.autoStart = autoStart;
	}
	
	@Nullable
	public Boolean getAutoStart()
	{
		return autoStart;
	}
}
