/*
 * Declares the localizable message texts for the v2 application validation rules; callers reach
 * them through the Messages instance that LocalizableFactory builds from this interface.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v2.application.validation;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList {

	IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	@RuString("Токен файла архива проекта должен быть задан.")
	String projectArchiveTokenRequired();
}
