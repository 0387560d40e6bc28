/*
 * Static helpers that map a boolean or a text to EnableDisableState, with ENABLE as the default.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

/**
 * Статические данные для работы со списками значений {@link EnableDisableState}.
 *
 */
public final class EnableDisableStates
{
	private EnableDisableStates()
	{
	}

	public static final EnableDisableState DEFAULT_STATE = EnableDisableState.ENABLE;

	@Nonnull
	public static EnableDisableState fromBoolean(boolean enabled)
	{
		return enabled ? EnableDisableState.ENABLE : EnableDisableState.DISABLE;
	}

	@Nonnull
	public static EnableDisableState fromValue(String value)
	{
		// Null, empty or whitespace-only text gives DEFAULT_STATE. Other text must equal a value
		// ignoring case, so "DISABLE" gives DISABLE, while " disable" with a leading space is not
		// trimmed and throws IllegalArgumentException.
		if (value == null || value.trim().equals(""))
		{
			return DEFAULT_STATE;
		}
		for (EnableDisableState state : EnableDisableState.values())
		{
			if (state.getValue().equalsIgnoreCase(value))
			{
				return state;
			}
		}
		throw new IllegalArgumentException(String.format("can't find enum item for value=%s", value));
	}
}
