/*
 * Exposes a POST endpoint that asks ApplicationService to cancel a project apply already in
 * progress for one application, checked against the version sent in If-Match. Both handlers share
 * the path and method. Without Prefer: respond-async, the reply waits on the Mono that the
 * returned Operation yields, drops its value and answers 204. With that header, the reply is 202
 * carrying links built from the operation id. In both, the ETag is parsed into a compound version
 * inside the reactive chain, and the service call runs after subscription moves to the inherited
 * scheduler.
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
 * The bean is created when the override property is false or absent, so setting it to true removes
 * this controller and leaves the path unmapped here.
 */
@RestController("AppManager.Application.v1.ApplicationProjectCancelInProgressApplyController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.project.cancel.apply.override",
    matchIfMissing = true,
    havingValue = "false"
)
@SuppressWarnings("unused")
public class ProjectCancelInProgressApplyController extends AbstractAppManagerController {

  @Autowired
  private ApplicationService applicationService;

  /**
   * Spring picks this handler when the Prefer: respond-async header is absent, because the mapping
   * below adds a header condition and wins whenever that header matches. If-Match is required by
   * default, so a request without it is rejected before this method runs.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project/cancel-in-progress-apply",
      method = RequestMethod.POST
  )
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> cancelInProgressApply(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      ServerWebExchange exchange
  ) {
    //@formatter:off
    return Mono.just(exchange)
        .subscribeOn(scheduler)
        .map(ex -> applicationService.cancelInProgressApply(id, ETagVersions.parseCompoundVersion(eTag)))
        .flatMap(Operation::toMono)
        .ignoreElement()
        .cast(Void.class);
    //@formatter:on
  }

  /**
   * Starts the same cancellation but does not wait on the operation; only its id is turned into
   * OperationLinks for a 202 reply. Since Mono.just emits synchronously on subscribe, the service
   * call runs on a scheduler thread. A parse failure in map reaches the caller as an error signal
   * of this Mono.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project/cancel-in-progress-apply",
      method = RequestMethod.POST,
      headers = "Prefer=respond-async"
  )
  @ResponseStatus(HttpStatus.ACCEPTED)
  public Mono<OperationLinks> cancelInProgressApplyAsync(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      ServerWebExchange exchange
  ) {
    //@formatter:off
    return Mono.just(exchange)
        .subscribeOn(scheduler)
        .map(ex -> applicationService.cancelInProgressApply(id, ETagVersions.parseCompoundVersion(eTag)))
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks);
    //@formatter:on
  }

}
