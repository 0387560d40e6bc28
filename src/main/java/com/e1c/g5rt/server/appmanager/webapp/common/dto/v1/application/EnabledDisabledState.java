/*
 * Two-valued state that pairs the texts "enabled" and "disabled" with their boolean meaning,
 * parallel to EnableDisableState but with different texts. EnabledDisabledStates converts into it.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

/**
 * Состояние включения/отключения
 */
public enum EnabledDisabledState
{
	ENABLED("enabled", true),
	DISABLED("disabled", false);
	
	private final String value;
	private final boolean enabled;
	
	EnabledDisabledState(String value, boolean enabled)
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
