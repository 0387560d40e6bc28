/*
 * Exposes a JSON POST endpoint that re-applies a project to one application. It sends
 * ApplicationService.reapply the compound version parsed from If-Match together with the archive
 * token and auto-start flag taken from the request body. The two handlers share the body handling
 * and differ only after the service returns its Operation. One waits on the operation's Mono and
 * replies 204. The respond-async one replies 202 at once with links built from the operation id.
 * Subscription for both is moved to the inherited scheduler by a trailing subscribeOn.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationReapplyRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

/**
 * Exists in the context only when the reapply override property is false or absent.
 */
@RestController("AppManager.Application.v1.ApplicationProjectReapplyController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.project.reapply.override",
      matchIfMissing = true,
      havingValue = "false"
)
@SuppressWarnings("unused")
public class ProjectReapplyController extends AbstractAppManagerController {

  /**
   * Single dependency; reapply is the only method invoked.
   */
  @Autowired
  private ApplicationService applicationService;

  /**
   * Used when Prefer: respond-async is not present. The body's token and getAutoStart value go
   * unchanged into reapply. Any value emitted by the operation's Mono is discarded by
   * ignoreElement, and cast yields the Mono<Void> behind the 204 reply.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project/reapply",
      method = RequestMethod.POST, consumes = "application/json"
  )
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> reapply(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      @RequestBody Mono<ApplicationReapplyRequest> body
  ) {
    //@formatter:off
    return body.map(request ->
          applicationService.reapply(id, ETagVersions.parseCompoundVersion(eTag), request.getProjectArchiveFileToken(), request.getAutoStart())
        ).flatMap(Operation::toMono)
        .ignoreElement()
        .cast(Void.class)
        .subscribeOn(scheduler);
    //@formatter:on
  }

  /**
   * The header condition makes Spring route here in preference to the plain mapping when Prefer
   * equals respond-async. Only the operation id is used, mapped through
   * ApplicationOperations.applicationOperationLinks into the 202 body, so the outcome of the
   * reapply is not reported in this reply.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project/reapply",
      method = RequestMethod.POST, consumes = "application/json",
      headers = "Prefer=respond-async"
  )
  @ResponseStatus(HttpStatus.ACCEPTED)
  public Mono<OperationLinks> reapplyAsync(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      @RequestBody Mono<ApplicationReapplyRequest> body
  ) {
    //@formatter:off
    return body.map(request -> applicationService.reapply(id, ETagVersions.parseCompoundVersion(eTag), request.getProjectArchiveFileToken(), request.getAutoStart()))
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks)
        .subscribeOn(scheduler);
    //@formatter:on
  }

}
