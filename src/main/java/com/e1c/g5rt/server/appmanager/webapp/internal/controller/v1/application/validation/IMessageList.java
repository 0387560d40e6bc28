/*
 * Holds the Russian texts for validation errors in this package as a localizable interface. Each
 * abstract method carries its text in @RuString, and callers get strings through the shared
 * Messages instance that LocalizableFactory builds from this interface. A text with a {0}
 * placeholder belongs to a method that takes one String argument from the caller, such as a field
 * name, path or safepoint id. The interface has no access modifier, so only classes in this
 * package can reach it.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList
{
    /**
     * Interface fields are implicitly public static final, so this single instance is shared by
     * every caller, and references such as IMessageList.Messages::wrongAllowedAuthServiceType
     * depend on it.
     */
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    /**
     * Read with the next message, this covers both sides of the rule that exactly one of the two
     * tokens is given: no token leads to this text, and both tokens lead to the next one.
     */
    @RuString("Хотя бы одно из полей project-archive-file-token, dump-file-token должно быть задано.")
    String neitherConfNorArchive();

    @RuString("Не должны быть одновременно заданы значения полей project-archive-file-token, dump-file-token.")
    String confAndArchiveAtOnce();

    @RuString("Необходимо задать тип базы данных.")
    String dbTypeRequired();

    @RuString("Необходимо задать параметры подключения к базе данных.")
    String paramsRequired();

    @RuString("Перечень списков пользователей должен включать список по умолчанию.")
    String userListsShouldIncludeDefaultUserList();

    @RuString("Перечень списков пользователей обязателен.")
    String userListsIsRequired();

    @RuString("Список пользователей по умолчанию обязателен.")
    String defaultUserListIsRequired();

    @RuString("Некорректный идентификатор приложения.")
    String applicationIdInvalid();

    /**
     * The 44-character limit exists here only as text, so it has to be kept in step with whatever
     * check reports this message.
     */
    @RuString("Идентификатор приложения не может быть длиннее 44 символов.")
    String applicationIdInvalidLength();

    @RuString("Имя приложения должно быть указано.")
    String displayNameCantBeBlank();

    @RuString("Локаль по умолчанию не может быть пустой.")
    String defaultLocaleCantBeBlank();

    @RuString("Желаемое состояние автоматически запускаемых процессов должно быть указано.")
    String autostartingProcessTargetStatusCantBeBlank();

    @RuString("Желаемое состояние автозапуска сервиса запланированных заданий должно быть указано.")
    String autostartingScheduledJobsTargetStatusCantBeBlank();

    @RuString("Желаемое состояние автозапуска сервиса интеграционной шины должно быть указано.")
    String autostartingEsbTargetStatusCantBeBlank();

    @RuString("Некорректный формат идентификатора списка пользователей.")
    String userListIdCanNotBeNull();

    @RuString("Некорректный формат списка идентификаторов списков пользователей.")
    String listOfUserListIdsCanNotBeNull();

    @RuString("Необходимо задать правила использования хранилища.")
    String rulesRequired();

    @RuString("Необходимо задать идентификатор хранилища.")
    String storageIdRequired();

    @RuString("Необходимо задать идентификатор хранилища по умолчанию.")
    String defaultStorageIdRequired();

    @RuString("Необходимо задать список хранилищ двоичных данных.")
    String storagesRequired();

    @RuString("Идентификаторы хранилищ должны быть уникальными.")
    String storageIdNotUnique();

    /**
     * For example, with three storages the priorities must be 1, 2 and 3, each used once. A 0, a
     * repeat such as 1, 1, 3, or a value above 3 breaks the rule.
     */
    @RuString("Значения приоритета хранилищ должны быть уникальными в диапазоне от 1 до N, где N - количество хранилищ.")
    String invalidStoragePriority();

    @RuString("Хранилища по умолчанию нет в списке.")
    String defaultStorageIsNotAmongProvidedListOfStorages();

    @RuString("Адрес публикации должен быть указан.")
    String publicationUriCantBeBlank();

    @RuString("Токен файла архива проекта должен быть задан.")
    String projectArchiveTokenRequired();

    /**
     * The {0} argument is the rejected safepoint id, shown back to the user in quotes. The
     * required length is exactly 20 characters.
     */
    @RuString("Невалидное имя точки восстановления \"{0}\". Имя точки восстановления должно содержать 20 символов.")
    String safepointIdMustBeOf20Chars(String safepointId);

    /**
     * The allowed characters are the URL-safe Base64 alphabet, since the id travels in a URL path.
     */
    @RuString("Невалидное имя точки восстановления \"{0}\". Имя точки восстановления должно содержать только символы a-z, A-Z, 0-9, \"_\", \"-\", \"=\".")
    String safepointIdContainsWrongChars(String safepointId);

    @RuString("Желаемое состояние режима отладки должно быть указано.")
    String devModeTargetStatusCantBeBlank();

    @RuString("Неверная команда изменения возможности отладки. Ожидалось 'enable'/'disable'.")
    String wrongCommandToSwitchDebuggingStatus();

    /**
     * The four names listed here match the ServiceType names that the switch rule in
     * AllowedAuthsValidationCustomizer accepts, so a change to one needs the same change to the
     * other.
     */
    @RuString("Неверный тип сервиса разрешенного способа входа: Ожидалось 'LOCAL'/'ACTIVE_DIRECTORY'/'CAS'/'ESIA'.")
    String wrongAllowedAuthServiceType();

    /**
     * {0} is the field name passed by the caller, for example "service-type" or
     * "require-second-factor" in AllowedAuthsValidationCustomizer.
     */
    @RuString("Поле {0} - обязательное для разрешенных способов входа.")
    String wrongAllowedAuthFieldRequired(String fieldName);

    @RuString("Необходимо задать настройки хранилища.")
    String storage_settings_required();

    @RuString("Необходимо задать адрес s3 хранилища.")
    String s3_storage_endpoint_required();

    @RuString("Необходимо задать бакет s3 хранилища.")
    String s3_storage_bucket_required();

    @RuString("Необходимо задать ключ доступа s3 хранилища.")
    String s3_storage_accessKey_required();

    @RuString("Необходимо задать секретный ключ s3 хранилища.")
    String s3_storage_secretKey_required();

    /**
     * The text forbids only negative values, so it does not cover a limit of zero.
     */
    @RuString("Ограничение на количество запросов в секунду для s3 хранилища не должно быть отрицательным.")
    String s3_storage_request_per_second_nonnegative();

    @RuString("Префикс для s3 хранилища содержит недопустимые для использования в имени объекта символы.")
    String s3_storage_invalid_prefix();

    /**
     * {0} names the place where the whitelist/blacklist pair sits. The method name adds that
     * setting both is also rejected.
     */
    @RuString("Должен быть установлен либо whitelist либо blacklist в {0}")
    String whitelistOrBlacklistMustBeSetButNotBoth(String location);

    @RuString("Все поля в FsPermission должны быть установлены")
    String allFieldsInFsPermissionMustBeSet();

    @RuString("Некорректный путь \"{0}\".")
    String invalidPath(String path);
}
