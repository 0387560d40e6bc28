/*
 * Holds the delete logic shared by the API and direct DELETE routes: it turns the path string into
 * a TempFileToken and asks temp storage to delete the file.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.tempstorage.app.api.ITempStorage;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import org.springframework.beans.factory.annotation.Autowired;

import reactor.core.publisher.Mono;

public class TempFileDeleteBaseController extends AbstractAppManagerController {

  @Autowired
  protected ITempStorage tempStorage;

  @Nonnull
  protected Mono<Void> deleteToken(String token, boolean fromApi) {
    // then(fromRunnable) defers the delete until subscription, so it runs on the inherited
    // scheduler, and any storage error is translated by TempStorageErrorMapper.
    return Mono.empty()
        .then(Mono.<Void>fromRunnable(() -> tempStorage.delete(TempFileToken.create(token))))
        .subscribeOn(scheduler)
        .onErrorMap(TempStorageErrorMapper.INSTANCE);
  }
}
