/*
 * Accepts a JSON POST that creates a storage in an application's binary store, guarded by the
 * compound version parsed from If-Match. The decoded body is passed through the inherited validate
 * with "create". ApplicationStorageRequestMapper.fromCreateRequest then turns it into the argument
 * that ApplicationService.createStorage takes along with the version. The reply waits on the Mono
 * the returned Operation yields. That value is then replaced by an empty Mono, so nothing from the
 * operation reaches the client. No respond-async variant is mapped for this path, so each caller
 * waits for the operation.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageCreateRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageResponseDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageRequestMapper;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Registered only while the storage-create override property is false or missing. subscribeOn sits
 * directly on the body, so the subscription to the whole chain starts on the inherited scheduler.
 * An error from validation, mapping, version parsing or the service ends the Mono before the final
 * flatMap.
 */
@Controller("AppManager.Storage.v1.ApplicationStorageCreateController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.storage.create.override",
    matchIfMissing = true,
    havingValue = "false"
)
@SuppressWarnings("unused")
public final class StorageCreateController extends AbstractAppManagerController {

  /**
   * Only collaborator; createStorage is the sole call made on it here.
   */
  @Autowired
  private ApplicationService applicationService;

  /**
   * Declared to produce JSON and typed as ApplicationStorageResponseDto, but the chain ends in
   * Mono.empty(), so the reply is always 204 with no body after the operation completes.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/binary-store/storages",
      method = RequestMethod.POST, consumes = "application/json",
      produces = "application/json"
  )
  @ResponseBody
  @ResponseStatus(HttpStatus.NO_CONTENT)
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Mono<ApplicationStorageResponseDto> createStorage(
      ServerWebExchange ex,
      @PathVariable("applicationId") G5ApplicationId appId,
      @RequestBody Mono<ApplicationStorageCreateRequestDto> body,
      @RequestHeader("If-Match") ETag version) {
    //@formatter:off
    return body.subscribeOn(scheduler)
        .map(b -> validate(b, "create"))
        .map(ApplicationStorageRequestMapper::fromCreateRequest)
        .map(m -> applicationService.createStorage(appId, ETagVersions.parseCompoundVersion(version), m))
        .flatMap(Operation::toMono)
        .flatMap(m -> Mono.empty());
    //@formatter:on
  }

}
