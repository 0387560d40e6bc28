/*
 * Holds two connection flags, connect-on-login and is-default, read and written by Jackson under
 * the same key constants.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class ConnectionFlagsDto
{
	private static final String CONNECT_ON_LOGIN_PROPERTY = "connect-on-login";
	private static final String IS_DEFAULT_PROPERTY = "is-default";

	private final boolean connectOnLogin;
	/**
	 * Both flags are primitives, so a key missing from the JSON becomes false under Jackson's
	 * defaults rather than null.
	 */
	private final boolean isDefault;

	@JsonCreator
	public ConnectionFlagsDto(
			@JsonProperty(value = CONNECT_ON_LOGIN_PROPERTY) boolean connectOnLogin,
			@JsonProperty(value = IS_DEFAULT_PROPERTY) boolean isDefault)
	{
		this.connectOnLogin = connectOnLogin;
		this.isDefault = isDefault;
	}

	@JsonGetter(value = CONNECT_ON_LOGIN_PROPERTY)
	public boolean isConnectOnLogin()
	{
		return connectOnLogin;
	}

	@JsonGetter(value = IS_DEFAULT_PROPERTY)
	public boolean isDefault()
	{
		return isDefault;
	}
}
