/*
 * Declares the localizable messages used by the webapp filters, the login context provider and the
 * weak-credentials checker. Callers use the Messages instance made by LocalizableFactory, and each
 * method returns the text of its @RuString.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList {

	IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	@RuString("Требуется авторизация.")
	String unauthorized();

	@RuString("Не удалось прочитать настройки домена аутентификации менеджера приложений.")
	String problemsWithAuthenticationDomain();

	@RuString("Не удалось разобрать заголовок \"Authorization\".")
	String failedToParseAuthorizationData();

	@RuString("Не удалось инициализировать подсистему безопасности менеджера приложений.")
	String problemsWithLoginModule();

	@RuString("Не удалось декодировать заголовок \"Authorization\".")
	String failedToDecodeAuthorizationData();

	/**
	 * Thrown by ProxyHeadersLimitationWebFilter when a manager API request carries either
	 * forwarded header.
	 */
	@RuString("Недопустимое конфигурирование proxy-сервера: запрос к менеджеру приложений содержит недопустимые "
			+ "заголовки X-Forwarded-Prefix и/или X-Forwarded-Endpoint. Менеджер приложений не рассчитан на работу "
			+ "в условиях изменения сегмента path URI с помощью указанных заголовков.")
	String badXForwardedHeaders();

	/**
	 * The text ends with a newline. The weak-credentials checker writes it to its logger and,
	 * unless the instance is quiet, to standard output.
	 */
	@RuString("Доступ к менеджеру приложений настроен через пару логин/пароль \"api/api\". Рекомендуется использовать "
			+ "более безопасные настройки.\n")
	String insecureCredentials();
}
