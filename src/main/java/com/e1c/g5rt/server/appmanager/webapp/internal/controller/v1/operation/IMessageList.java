/*
 * Localized message catalog for the operation controllers, whose instance LocalizableFactory
 * generates; placeholders {0} and {1} take the method arguments in order.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
public interface IMessageList {

	IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	@RuString (value = "Не удалось найти операцию с идентификатором \"{0}\" в области обслуживания \"{1}\".")
	String operationNotFound(String operationId, String area);

	@RuString (value = "Операция уже завершена.")
	String operationFinished();
}
