/*
 * Two-valued switch that pairs the lower-case text "enable" or "disable" with its boolean meaning.
 * EnableDisableStates converts text and booleans into it.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

/**
 * Состояние включения/отключения
 */
public enum EnableDisableState
{
	ENABLE("enable", true),
	DISABLE("disable", false);
	
	private final String value;
	private final boolean enabled;
	
	EnableDisableState(String value, boolean enabled)
	{
		this.value = value;
		this.enabled = enabled;
	}
	
	@Nonnull
	public String getValue()
	{
		return value;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
}
