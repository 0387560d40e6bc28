/*
 * Handles an HTTP DELETE of one binary-store storage of an application. The If-Match header is
 * bound to an ETag and parsed into a compound version. That version goes to the application
 * service together with the application id and the storage id. The service returns an Operation,
 * and the call runs on the inherited scheduler rather than on the request thread. The bean is
 * registered only when the override property is absent or equals false; any other value leaves it
 * out of the context.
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
 * Контроллер для удаления хранилища.
 */
@Controller("AppManager.Storage.v1.ApplicationStorageDeleteController")
@ConditionalOnProperty(name = {"appmanager.controller.v1.application.storage.delete.override"},
    matchIfMissing = true, havingValue = "false")
public final class ApplicationStorageDeleteController extends AbstractAppManagerController {

  // The storage calls on the application service take the compound version parsed from If-Match.
  @Autowired
  private ApplicationService applicationService;

  /**
   * Удалить хранилище.
   */
  @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/binary-store/storages/{storageId}",
      method = RequestMethod.DELETE)
  @ResponseBody
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> deleteStorage(ServerWebExchange exchange,
      @PathVariable("applicationId") G5ApplicationId appId,
      @PathVariable("storageId") UUID storageId,
      @RequestHeader(HttpHeaders.IF_MATCH) ETag eTag) {

    // Mono.fromSupplier defers both ETag parsing and the service call until subscription, so they
    // run on scheduler. Operation::toMono turns the returned Operation into a Mono that is
    // awaited. The last flatMap discards any value it emits, so a success gives an empty body with
    // status 204. A parsing error or a failed operation arrives as an error signal instead.
    return Mono.fromSupplier(() -> applicationService.deleteStorage(appId,
            ETagVersions.parseCompoundVersion(eTag), storageId)
        ).subscribeOn(scheduler)
        .flatMap(Operation::toMono)
        .flatMap(__ -> Mono.empty());
  }
}
