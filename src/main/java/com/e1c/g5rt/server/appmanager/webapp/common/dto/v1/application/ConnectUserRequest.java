/*
 * Request to connect one user to an application, with a UserIdDto and a display presentation read
 * by Jackson from user-id and presentation. The constructor passes both values through
 * G5Preconditions checks before storing them. Because these checks run inside the Jackson creator,
 * any exception they raise surfaces while the body is deserialized.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <p>Запрос на подключение в приложении с идентификатором пользователя, 
 * указанном в параметрах текущего запроса.</p>
 */
public final class ConnectUserRequest
{
	private static final String USER_ID_PROPERTY = "user-id";
	private static final String PRESENTATION_PROPERTY = "presentation";
	
	private final UserIdDto userId;
	private final String presentation;
	
	@JsonCreator
	public ConnectUserRequest(
		@JsonProperty(value = USER_ID_PROPERTY) UserIdDto userId,
		@JsonProperty(value = PRESENTATION_PROPERTY) String presentation)
	{
		G5Preconditions.checkArgumentNotNull(userId, "userId");
		G5Preconditions.checkIsNotNullOrEmpty(presentation, "presentation");
		this.userId = userId;
		this.presentation = presentation;
	}
	
	@JsonGetter(value = USER_ID_PROPERTY)
	@Nonnull
	public UserIdDto getUserId()
	{
		return userId;
	}
	
	@JsonGetter(value = PRESENTATION_PROPERTY)
	@Nonnull
	public String getPresentation()
	{
		return presentation;
	}
	
	@Override
	public String toString()
	{
		// The presentation is printed in double quotes, e.g. ConnectUserRequestDto{userId : ...,
		// presentation : "name"}.
		return "ConnectUserRequestDto"
			+ "{userId : " + userId
			+ ", presentation : \"" + presentation + "\""
			+ "}";
	}
}
