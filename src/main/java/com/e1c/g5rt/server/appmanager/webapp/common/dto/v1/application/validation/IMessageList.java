/*
 * Localized messages for validating database connection params and the publication URI. Each
 * method returns the text for one failed rule, and unsupportedDbType takes the rejected type as
 * the argument for its {0} placeholder.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.validation;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList
{
    /**
     * Shared instance created by LocalizableFactory from this interface; callers use it rather
     * than implementing the interface.
     */
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Необходимо задать параметры подключения к базе данных.")
    String paramsRequired();

    @RuString("Необходимо задать тип базы данных.")
    String dbTypeRequired();

    @RuString("Необходимо задать имя базы данных (db-name).")
    String dbNameRequired();

    @RuString("Неподдерживаемый тип базы данных: {0}.")
    String unsupportedDbType(String dbType);

    @RuString("Необходимо задать адрес сервера базы данных (host).")
    String hostRequired();

    @RuString("Необходимо задать порт сервера базы данных (port).")
    String portRequired();

    @RuString("Необходимо задать имя пользователя базы данных (user).")
    String userRequired();

    @RuString("Необходимо задать пароль пользователя базы данных (password).")
    String passwordRequired();

    @RuString("Необходимо задать URI публикации приложения.")
    String emptyPublicationUri();

    /**
     * The refusal test expects exactly this text for publication URIs such as a/b and a:b.
     */
    @RuString("Некорректный URI публикации приложения.")
    String publicationUriInvalid();
}
