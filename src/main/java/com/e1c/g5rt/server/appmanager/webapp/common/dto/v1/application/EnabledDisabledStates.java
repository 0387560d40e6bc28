/*
 * Static helpers that map a boolean or a text to EnabledDisabledState, defaulting to ENABLED.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

/**
 * Статические данные для работы со списками значений {@link EnabledDisabledState}.
 *
 */
public final class EnabledDisabledStates
{
	private EnabledDisabledStates()
	{
	}

	public static final EnabledDisabledState DEFAULT_STATE = EnabledDisabledState.ENABLED;

	@Nonnull
	public static EnabledDisabledState fromBoolean(boolean enabled)
	{
		return enabled ? EnabledDisabledState.ENABLED : EnabledDisabledState.DISABLED;
	}

	@Nonnull
	public static EnabledDisabledState fromValue(String value)
	{
		// Null or blank text falls back to ENABLED. Any other text must match "enabled" or
		// "disabled" ignoring case, so "enable" without the final d throws
		// IllegalArgumentException.
		if (value == null || value.trim().equals(""))
		{
			return DEFAULT_STATE;
		}
		for (EnabledDisabledState state : EnabledDisabledState.values())
		{
			if (state.getValue().equalsIgnoreCase(value))
			{
				return state;
			}
		}
		throw new IllegalArgumentException(String.format("can't find enum item for value=%s", value));
	}
}
