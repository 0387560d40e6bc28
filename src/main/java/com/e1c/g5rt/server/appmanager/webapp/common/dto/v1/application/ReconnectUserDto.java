/*
 * Immutable JSON entry naming one user to reconnect by three UUIDs: the user, its user list and a
 * user reference. Jackson builds it through the annotated constructor, and an absent property
 * leaves its UUID null.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public final class ReconnectUserDto {
	/**
	 * Property name for user-ref, used by its getter.
	 */
	private static final String USER_REF = "user-ref";

	@JsonCreator
	public ReconnectUserDto(@JsonProperty("user") UUID user,
							@JsonProperty("user-list") UUID userList,
							@JsonProperty("user-ref") UUID userRef) {
		this.user = user;
		this.userList = userList;
		this.userRef = userRef;
	}

	@JsonGetter("user")
	public UUID getUser() {
		return this.user;
	}

	@JsonGetter("user-list")
	public UUID getUserList() {
		return this.userList;
	}

	@JsonGetter(USER_REF)
	public UUID getUserRef() {
		return this.userRef;
	}

	private final UUID user;
	private final UUID userList;
	private final UUID userRef;
}
