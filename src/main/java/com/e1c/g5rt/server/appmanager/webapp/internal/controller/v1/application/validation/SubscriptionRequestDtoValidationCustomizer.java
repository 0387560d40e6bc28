/*
 * Registers the ordered rules a subscription request must pass under the "subscribe" operation: a
 * notification address must exist, its protocol must be present and be http or https, its port
 * must be present and valid, and its host, path, client id and client secret must all be non-null.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions.SubscriptionRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.subscriptions.IMessageList;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Configures the validation rules applied to {@link SubscriptionRequestDto}
 * in the Application Subscription domain for the "subscribe" context.
 *
 * @see SubscriptionRequestDto
 */
@Component("AppManager.Application.Subscription.v1.SubscriptionRequestDtoValidationCustomizer")
public class SubscriptionRequestDtoValidationCustomizer implements ValidationCustomizer {

	/**
	 * Operation label passed to forOperation below; public, so other code can name the same label.
	 */
	public static final String SUBSCRIBE = "subscribe";

	@Override
	public void customize(ApplicationContext ctx, ValidationConfigurer configurer) {
		// Every lambda after the first rule calls a getter on getNotificationAddress(), so those
		// rules depend on the address being non-null; likewise each presence rule sits ahead of
		// the rule that reads its value, as HttpProtocolValidator lowercases the protocol and
		// validPort reads the port.
		configurer.forType(SubscriptionRequestDto.class)
				.forOperation(SUBSCRIBE)
				.add(ValidationRules.notNull(SubscriptionRequestDto::getNotificationAddress, IMessageList.Messages::notificationAddressRequired))
				.add(ValidationRules.notNull(s -> s.getNotificationAddress().getProtocol(), IMessageList.Messages::notificationAddressProtocolRequired))
				.add(new HttpProtocolValidator<>(o -> o.getNotificationAddress().getProtocol()))
				.add(ValidationRules.notNull(s -> s.getNotificationAddress().getPort(), IMessageList.Messages::notificationAddressPortRequired))
				.add(ValidationRules.validPort(s -> s.getNotificationAddress().getPort()))
				.add(ValidationRules.notNull(s -> s.getNotificationAddress().getAddress(), IMessageList.Messages::notificationAddressHostRequired))
				.add(ValidationRules.notNull(s -> s.getNotificationAddress().getPath(), IMessageList.Messages::notificationAddressPathRequired))
				.add(ValidationRules.notNull(s -> s.getNotificationAddress().getClientId(), IMessageList.Messages::notificationAddressClientIdRequired))
				.add(ValidationRules.notNull(s -> s.getNotificationAddress().getClientSecret(), IMessageList.Messages::notificationAddressClientSecretRequired));
	}
}
