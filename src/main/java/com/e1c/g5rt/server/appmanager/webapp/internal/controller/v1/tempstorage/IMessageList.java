/*
 * Declares the localized message texts for the temp storage controllers. LocalizableFactory
 * supplies one shared instance, each method returns one Russian text, and a {0} placeholder is
 * filled with the token argument.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList {
  /**
   * Callers reach every text through this constant, for example
   * IMessageList.Messages.tokenNotFound(token).
   */
  IMessageList Messages = LocalizableFactory.create(IMessageList.class);

  @RuString("Неизвестный токен временного файла \"{0}\".")
  String tokenNotFound(String token);

  @RuString("Временный файл, ассоциированный с токеном \"{0}\" используется параллельно.")
  String tokenConflict(String token);

  @RuString("Контрольная сумма (SHA-256) для временного файла, ассоциированного с токеном \"{0}\" "
      + "отличается от предоставленной в запросе токена.")
  String wrongSha256(String token);

  /**
   * The badRequestNeed* texts take no token, because they describe a malformed token request
   * rather than an existing file.
   */
  @RuString(
      "Некорректный запрос токена временного файла: параметр size должен быть целым положительным числом."
  )
  String badRequestNeedSize();

  @RuString(
      "Некорректный запрос токена временного файла: параметр sha256 должен быть не пустой строкой."
  )
  String badRequestNeedSha256();

  @RuString("Сбой при работе с временным файлом.")
  String fileAccessException();

  @RuString(
      "Некорректный запрос токена временного файла: параметр token-lifetime-sec должен быть целым "
          + "положительным числом."
  )
  String badRequestNeedTokenLifetimeSec();

  @RuString("Сбой хранилища временных файлов.")
  String tempStorageFailure();

  /**
   * Pairs with wrongSha256: one reports a size mismatch and the other a checksum mismatch against
   * the values given when the token was requested.
   */
  @RuString(
      "Размер загруженного временного файла, ассоциированного с токеном \"{0}\" отличается от размера, "
          + "предоставленного в запросе токена."
  )
  String wrongFileSize(String token);

  @RuString("Временное хранилище временно недоступно.")
  String tempStorageUnavailable();

  @RuString("Некорректный запрос.")
  String badRequest();
}
