/*
 * Converts between boolean autostart settings and the API strings enable and disable in both
 * directions, and exposes the two accepted strings. Parsing ignores case and returns null for
 * null, blank or unrecognised input, so a missing flag stays distinct from false.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public final class AutostartFlags
{
	public static Collection<String> getValues()
	{
		return VALUES;
	}

	@Nonnull
	public static String toValue(boolean booleanValue)
	{
		return booleanValue ? ToggleState.ENABLE.value : ToggleState.DISABLE.value;
	}

	@Nullable
	public static Boolean parseValue(@Nullable String value)
	{
		if (value == null || value.isBlank())
		{
			return null;
		}

		// For example, Disable matches DISABLE case-insensitively and yields false, while yes
		// matches nothing and yields null.
		for (ToggleState state : ToggleState.values())
		{
			if (state.value.equalsIgnoreCase(value))
			{
				return state.enabled;
			}
		}

		return null;
	}

	private AutostartFlags()
	{
	}

	private static final List<String> VALUES;

	static
	{
		VALUES = List.of(ToggleState.ENABLE.value, ToggleState.DISABLE.value);
	}

	enum ToggleState
	{
		ENABLE("enable", true),
		DISABLE("disable", false);

		ToggleState(String value, boolean enabled)
		{
			this.value = value;
			this.enabled = enabled;
		}

		private final String value;
		private final boolean enabled;
	}
}
