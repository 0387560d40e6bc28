/*
 * Serves an application's binary-store storages, with GET returning the list and HEAD returning
 * only its version tag, both on the inherited scheduler. GET loads the application settings and
 * throws ApplicationNotFoundException when they are absent. It then writes the compound version
 * from those settings as the ETag and maps the same settings to storage DTOs, so header and body
 * describe one snapshot. HEAD asks the info service for the compound version alone. Both format
 * the tag with ETagVersions, whose parseCompoundVersion reads If-Match in the storage delete and
 * set-default controllers.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationInfoService;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationNotFoundException;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageResponseDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Контроллер для получения списка хранилищ приложения.
 */
@Controller("AppManager.Storage.v1.ApplicationStorageListController")
@ConditionalOnProperty(name = {"appmanager.controller.v1.application.storage.list.override"},
    matchIfMissing = true, havingValue = "false")
public final class ApplicationStorageListController extends AbstractAppManagerController {

  // Supplies both the settings read by GET and the compound version read by HEAD.
  @Autowired
  private ApplicationInfoService applicationQueryService;

  /**
   * Получить список хранилищ приложения.
   */
  @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/binary-store/storages",
      method = RequestMethod.GET,
      produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public Mono<List<ApplicationStorageResponseDto>> listStorages(ServerWebExchange exchange,
      @PathVariable("applicationId") G5ApplicationId appId) {

    // Mono.just(exchange) only seeds the chain, and because subscribeOn comes last, the settings
    // lookup runs on scheduler. doOnSuccess sets the header before the body is mapped. A missing
    // application therefore ends in an error and never gets an ETag.
    return Mono.just(exchange)
        .map(__ -> applicationQueryService.findSettings(appId))
        .map(settings -> settings.orElseThrow(() -> new ApplicationNotFoundException(appId)))
        .doOnSuccess(settings -> exchange.getResponse()
            .getHeaders().setETag(ETagVersions.formatCompoundVersion(settings.compoundVersion())))
        .map(ApplicationStorageMapper::listStorages)
        .subscribeOn(scheduler);
  }

  /**
   * Вернуть ETag версии хранилищ приложения.
   */
  @RequestMapping(method = RequestMethod.HEAD, path = "/manager/api/v1/applications/{applicationId}/binary-store/storages")
  @ResponseBody
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> headStorages(@PathVariable("applicationId") G5ApplicationId appId,
      ServerWebExchange exchange) {

    // The version is written straight into the response headers and then dropped by the final
    // flatMap. The response keeps an empty body and the 204 status, carrying only the ETag.
    return Mono.just(exchange)
        .subscribeOn(scheduler)
        .map(__ -> applicationQueryService.getCompoundVersion(appId))
        .doOnSuccess(v -> exchange.getResponse()
            .getHeaders().setETag(ETagVersions.formatCompoundVersion(v)))
        .flatMap(__ -> Mono.empty());
  }
}
