/*
 * Holds the localized message used when an application identifier is not in the expected format;
 * callers reach it through Messages.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.converter;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList
{
	IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	@RuString("Некорректный формат идентификатора приложения.")
	String incorrectG5ApplicationIdFormat();
}
