/*
 * Immutable Jackson-bound pair of a client identifier and secret, read from and written to the
 * JSON keys client_id and client_secret. The creator and the getters use the same key names, so a
 * serialized instance reads back as an equal one.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.client;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public final class ClientCredentials
{
	private final String clientId;
	private final String clientSecret;
	
	@JsonCreator
	public ClientCredentials(
		@JsonProperty(value = "client_id") String clientId,
		@JsonProperty(value = "client_secret") String clientSecret)
	{
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
	
	@JsonGetter("client_id")
	public String getClientId()
	{
		return clientId;
	}
	
	@JsonGetter("client_secret")
	public String getClientSecret()
	{
		return clientSecret;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (object == null || getClass() != object.getClass())
		{
			return false;
		}
		ClientCredentials that = (ClientCredentials)object;
		// Both fields are compared null-tolerantly through Objects.equals, and hashCode hashes the
		// same pair, which keeps equal instances at equal hashes.
		return Objects.equals(clientId, that.clientId) && Objects.equals(clientSecret, that.clientSecret);
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(clientId, clientSecret);
	}
}
