/*
 * Exposes a POST endpoint that has ApplicationService dynamically apply the project of one
 * application, guarded by the compound version parsed from If-Match. The two handlers differ only
 * in the reply. The plain one flattens the returned Operation into its Mono, discards the emitted
 * value and answers 204 once that Mono completes. The respond-async one returns 202 with links
 * derived from the operation id as soon as the service call returns. The service is reached
 * through Mono.just(exchange) subscribed on the inherited scheduler, so the call does not run on
 * the thread that invoked the handler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Active only while the dynamic-apply override property is false or missing; any other value keeps
 * this bean out of the context.
 */
@RestController("AppManager.Application.v1.ApplicationProjectDynamicApplyController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.project.dynamic.apply.override",
    matchIfMissing = true,
    havingValue = "false"
)
@SuppressWarnings("unused")
public class ProjectDynamicApplyController extends AbstractAppManagerController {

  /**
   * Sole collaborator here; dynamicApply is the only method called on it.
   */
  @Autowired
  private ApplicationService applicationService;

  /**
   * Handles the request when Prefer: respond-async is not sent. ignoreElement plus cast turns
   * whatever the operation's Mono emits into an empty Mono<Void>, so success becomes 204, and an
   * error from the service, the version parse or the operation propagates instead.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project/dynamic-apply",
      method = RequestMethod.POST
  )
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> dynamicApply(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      ServerWebExchange exchange
  ) {
    //@formatter:off
    return Mono.just(exchange)
        .subscribeOn(scheduler)
        .map(ex -> applicationService.dynamicApply(id, ETagVersions.parseCompoundVersion(eTag)))
        .flatMap(Operation::toMono)
        .ignoreElement()
        .cast(Void.class);
    //@formatter:on
  }

  /**
   * Matched instead of the handler above when Prefer equals respond-async. The chain stops at
   * Operation::getId, so the 202 reply carries links for the operation without its outcome.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project/dynamic-apply",
      method = RequestMethod.POST,
      headers = "Prefer=respond-async"
  )
  @ResponseStatus(HttpStatus.ACCEPTED)
  public Mono<OperationLinks> dynamicApplyAsync(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      ServerWebExchange exchange
  ) {
    //@formatter:off
    return Mono.just(exchange)
        .subscribeOn(scheduler)
        .map(ex -> applicationService.dynamicApply(id, ETagVersions.parseCompoundVersion(eTag)))
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks);
    //@formatter:on
  }

}
