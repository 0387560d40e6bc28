/*
 * Localized messages for validating the notification address of a subscription request: the
 * address itself, its protocol, port, host and path, and the client id and secret. The protocol
 * message takes the offending protocol as its argument.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.subscriptions;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/**
 * Messages of the subscription request's validation.
 */
@Localizable
public interface IMessageList {

	/**
	 * Single shared instance from LocalizableFactory; because the interface is public, code
	 * outside this package can reach it too.
	 */
	IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	@RuString(value = "Необходимо задать адрес для отправки уведомлений.")
	String notificationAddressRequired();

	@RuString(value = "Необходимо задать протокол адреса для отправки уведомлений.")
	String notificationAddressProtocolRequired();

	@RuString(value = "Протокол \"{0}\" не поддерживается, допустимы http и https.")
	String notificationAddressProtocolUnsupported(String protocol);

	@RuString(value = "Необходимо задать порт адреса для отправки уведомлений.")
	String notificationAddressPortRequired();

	@RuString(value = "Необходимо задать имя или адрес сервера для отправки уведомлений.")
	String notificationAddressHostRequired();

	@RuString(value = "Необходимо задать путь адреса для отправки уведомлений.")
	String notificationAddressPathRequired();

	@RuString(value = "Необходимо задать идентификатор клиента для отправки уведомлений.")
	String notificationAddressClientIdRequired();

	@RuString(value = "Необходимо задать секрет клиента для отправки уведомлений.")
	String notificationAddressClientSecretRequired();
}
