/*
 * JSON request body holding the list of users to reconnect under "users". The list is stored as
 * received and is null when the property is absent.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class ReconnectUsersRequest {
	private static final String USERS = "users";

	@JsonCreator
	public ReconnectUsersRequest(@JsonProperty(USERS) List<ReconnectUserDto> users) {
		this.users = users;
	}

	@JsonGetter(USERS)
	public List<ReconnectUserDto> getUsers() {
		return this.users;
	}

	private final List<ReconnectUserDto> users;
}
