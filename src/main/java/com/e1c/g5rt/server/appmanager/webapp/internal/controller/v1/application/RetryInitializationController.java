/*
 * Exposes four POST handlers on one path that retry initialization of an application through
 * ApplicationService.retryInitialization. Two of them read an auto-start value from a JSON body
 * and two pass null instead. Within each pair, the plain handler waits on the Mono of the returned
 * Operation and maps the result with ApplicationInfoMapper and the exchange into an ApplicationDto
 * sent with 200. The respond-async handler sends 202 with links built from the operation id. No
 * If-Match header is read on this path, so the retry is not tied to a version.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationInfoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AutoStartDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Active while the retry-initialization override property is false or absent. Routing among the
 * four handlers depends on two conditions. consumes = application/json selects the body variants,
 * and the Prefer: respond-async header selects the async ones.
 */
@RestController("AppManager.Application.v1.ApplicationRetryInitializationController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.retry.initialization.override",
    matchIfMissing = true,
    havingValue = "false"
)
@SuppressWarnings("unused")
public class RetryInitializationController extends AbstractAppManagerController {

  /**
   * Target of every retryInitialization call in this controller.
   */
  @Autowired
  private ApplicationService applicationService;

  /**
   * Converts the info emitted by the operation's Mono into the ApplicationDto returned by the two
   * synchronous handlers.
   */
  @Autowired
  private ApplicationInfoMapper retryMapper;

  /**
   * Chosen for a request with Content-Type application/json and no Prefer: respond-async. The
   * body's getAutoStart value is forwarded as is. The mapper runs only after the operation's Mono
   * emits, and an error there skips the mapping and ends the reply with that error.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/retry-initialization",
      method = RequestMethod.POST, consumes = "application/json"
  )
  @ResponseStatus(HttpStatus.OK)
  public Mono<ApplicationDto> retryInitialization(
      @PathVariable("applicationId") G5ApplicationId id,
      ServerWebExchange exchange,
      @RequestBody Mono<AutoStartDto> body
  ) {
    //@formatter:off
    return body.map(request -> applicationService.retryInitialization(id, request.getAutoStart()))
        .flatMap(Operation::toMono)
        .map(info -> retryMapper.toDto(info, exchange))
        .subscribeOn(scheduler);
    //@formatter:on
  }

  /**
   * Catches POSTs whose Content-Type is not application/json and that lack Prefer: respond-async.
   * Mono.just(id) only starts the chain; the service receives the id from the parameter and null
   * as the auto-start value. The result is mapped exactly as in the body variant.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/retry-initialization",
      method = RequestMethod.POST
  )
  @ResponseStatus(HttpStatus.OK)
  public Mono<ApplicationDto> retryInitializationSimple(
      @PathVariable("applicationId") G5ApplicationId id,
      ServerWebExchange exchange
  ) {
    //@formatter:off
    return Mono.just(id)
        .map(aid -> applicationService.retryInitialization(id, null))
        .flatMap(Operation::toMono)
        .map(info -> retryMapper.toDto(info, exchange))
        .subscribeOn(scheduler);
    //@formatter:on
  }

  /**
   * Handles application/json requests that carry Prefer: respond-async. The chain never waits on
   * the operation, so the 202 body holds only links derived from its id. Failures from
   * retryInitialization itself still end the returned Mono with an error.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/retry-initialization",
      method = RequestMethod.POST,
      consumes = "application/json",
      headers = "Prefer=respond-async"
  )
  @ResponseStatus(HttpStatus.ACCEPTED)
  public Mono<OperationLinks> retryInitializationAsync(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestBody Mono<AutoStartDto> body) {
    //@formatter:off
    return body.map(request -> applicationService.retryInitialization(id, request.getAutoStart()))
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks)
        .subscribeOn(scheduler);
    //@formatter:on
  }

  /**
   * Async counterpart of the body-less handler, picked when Prefer: respond-async is sent without
   * a JSON Content-Type. It passes null for auto-start and returns 202 with links for the new
   * operation.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/retry-initialization",
      method = RequestMethod.POST,
      headers = "Prefer=respond-async"
  )
  @ResponseStatus(HttpStatus.ACCEPTED)
  public Mono<OperationLinks> retryInitializationSimpleAsync(
      @PathVariable("applicationId") G5ApplicationId id) {
    //@formatter:off
    return Mono.just(id)
        .map(aid -> applicationService.retryInitialization(id, null))
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks)
        .subscribeOn(scheduler);
    //@formatter:on
  }

}
