/*
 * Handles a PUT that makes one storage the default for an application, guarded by the If-Match
 * header in the same way as storage deletion. The ETag is parsed into a compound version and
 * passed with the application id and storage id to the application service. The Operation the
 * service returns is awaited on the inherited scheduler before a 204 with no body is sent. The
 * bean exists only when the override property is missing or set to false.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.operations.Operation;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Контроллер для установки хранилища по умолчанию.
 */
@Controller("AppManager.Storage.v1.ApplicationStorageSetDefaultController")
@ConditionalOnProperty(name = {"appmanager.controller.v1.application.storage.setDefault.override"},
    matchIfMissing = true, havingValue = "false")
public final class ApplicationStorageSetDefaultController extends AbstractAppManagerController {

  // Performs the change and returns the Operation that the request waits on.
  @Autowired
  private ApplicationService applicationService;

  /**
   * Установить хранилище по умолчанию.
   */
  @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/binary-store/storages/{storageId}/set-default",
      method = RequestMethod.PUT)
  @ResponseBody
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> setDefaultStorage(ServerWebExchange exchange,
      @PathVariable("applicationId") G5ApplicationId appId,
      @PathVariable("storageId") UUID storageId,
      @RequestHeader(HttpHeaders.IF_MATCH) ETag eTag) {

    // The supplier defers parsing and the service call until subscription, so both happen on
    // scheduler. A malformed ETag or a failed operation becomes an error signal; otherwise the
    // operation's value is dropped by the last flatMap.
    return Mono.fromSupplier(() -> applicationService.setDefaultStorage(appId,
            ETagVersions.parseCompoundVersion(eTag), storageId)
        ).subscribeOn(scheduler)
        .flatMap(Operation::toMono)
        .flatMap(__ -> Mono.empty());
  }
}
