/*
 * Wraps a time-zone id for JSON output as the single property time-zone. The id may be an empty
 * string.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.application;

import com.fasterxml.jackson.annotation.JsonGetter;

public final class TimeZoneInfo
{
	private final String timeZone;

	public TimeZoneInfo(String timeZone)
	{
		this.timeZone = timeZone;
	}

	@JsonGetter("time-zone")
	public String getTimeZone()
	{
		return timeZone;
	}
}
