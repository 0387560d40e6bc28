/*
 * Registers one non-null rule for each of three user-list request types, each under its own
 * operation label: the default list of a set-default request, and the id lists of connect and
 * disconnect requests.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ConnectUserListsRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DisconnectUserListsRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SetDefaultUserListRequestDto;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Configures the validation rules applied to {@link SetDefaultUserListRequestDto},
 * {@link ConnectUserListsRequest} and {@link DisconnectUserListsRequestDto}
 * in the Application domain for the "setDefaultList", "connectLists",
 * and "disconnectLists" contexts respectively.
 *
 * @see SetDefaultUserListRequestDto
 */
@Component("AppManager.UserListsDtoValidationCustomizer")
public final class UserListsDtoValidationCustomizer implements ValidationCustomizer {

	@Override
	public void customize(ApplicationContext ctx, ValidationConfigurer configurer) {
		// Only a null user list is rejected; the value itself is not inspected here.
		configurer.forType(SetDefaultUserListRequestDto.class)
				.forOperation("setDefaultList")
				.add(ValidationRules.notNull(SetDefaultUserListRequestDto::getUserList, IMessageList.Messages::userListIdCanNotBeNull));
		// Only the presence of the id list is required; an empty list passes this rule.
		configurer.forType(ConnectUserListsRequest.class)
				.forOperation("connectLists")
				.add(ValidationRules.notNull(ConnectUserListsRequest::getUserListsIds, IMessageList.Messages::listOfUserListIdsCanNotBeNull));
		// Shares the connect rule's message; the getter here is getUserListIds, while the connect
		// request uses getUserListsIds.
		configurer.forType(DisconnectUserListsRequestDto.class)
				.forOperation("disconnectLists")
				.add(ValidationRules.notNull(DisconnectUserListsRequestDto::getUserListIds, IMessageList.Messages::listOfUserListIdsCanNotBeNull));
	}
}
