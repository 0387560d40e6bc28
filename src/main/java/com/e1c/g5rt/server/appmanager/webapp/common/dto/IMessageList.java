/*
 * Localized ETag error messages. Messages is the single instance built by LocalizableFactory, and
 * its methods are passed as method references to FailureException, each annotated with its Russian
 * text.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
public interface IMessageList
{
	IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	@RuString("ETag должен быть задан.")
	String etagMustExist();

	@RuString("Допускается только сильный ETag. Пустой ETag и * не допускаются.")
	String etagMustBeStrong();

	@RuString("ETag должен начинаться и заканчиваться двойными кавычками.")
	String etagMustBeQuoted();

	@RuString("Некорректный формат ETag.")
	String incorrectEtagFormat();
}
