/*
 * Request body listing the UUIDs of user lists to connect in an application, bound by Jackson to
 * the user-lists key in both directions through the shared constant.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.UUID;

/**
 * Запрос на подключение в приложении по идентификаторам всех списков,
 * указанных в параметрах текущего запроса.
 */
public final class ConnectUserListsRequest
{
	private static final String USER_LISTS_PROPERTY = "user-lists";
	
	/**
	 * The list is kept exactly as given, with no null check and no copy, so a body without
	 * user-lists leaves it null.
	 */
	private final List<UUID> userListsIds;
	
	@JsonCreator
	public ConnectUserListsRequest(
		@JsonProperty(value = USER_LISTS_PROPERTY) List<UUID> userListsIds)
	{
		this.userListsIds = userListsIds;
	}
	
	@JsonGetter(value = USER_LISTS_PROPERTY)
	@Nonnull
	public List<UUID> getUserListsIds()
	{
		return userListsIds;
	}
	
	@Override
	public String toString()
	{
		return "ConnectUserListsRequestDto"
			+ "{userListsIds=" + userListsIds + "}";
	}
}
