/*
 * Checks the user lists of an application-creation request: the list and the default list id must
 * both be given, and the list must contain the default; checks run in that order and return the
 * first failure.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.CreateApplicationRequestDto;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public final class UserListsValidator extends AbstractValidator<CreateApplicationRequestDto> {

	@Nonnull
	@Override
	public Optional<ValidationError> validate(ValidationRequestBuilder<CreateApplicationRequestDto> builder) {
		List<UUID> userLists = builder.getTarget().getUserLists();
		if (userLists == null) {
			return failure(IMessageList.Messages::userListsIsRequired);
		}
		UUID defaultUserList = builder.getTarget().getDefaultUserList();
		if (defaultUserList == null) {
			return failure(IMessageList.Messages::defaultUserListIsRequired);
		}
		// For example, lists [A, B] with default C fail here, and an empty list fails for any
		// default.
		if (!userLists.contains(defaultUserList)) {
			return failure(IMessageList.Messages::userListsShouldIncludeDefaultUserList);
		}
		return success();
	}
}
