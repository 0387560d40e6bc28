/*
 * Exposes a JSON POST endpoint that prepares a project apply for one application from an uploaded
 * archive, identified by the token in the request body and guarded by the If-Match version. Each
 * handler reads the body Mono, passes the request through the inherited validate with
 * "prepare-apply" and then calls ApplicationService.prepareApply with the parsed compound version
 * and the archive token. The plain handler waits on the Mono that the Operation yields and answers
 * 204. The respond-async handler answers 202 with operation links as soon as the service returns.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationPrepareApplyRequest;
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
 * Registered when the prepare-apply override property is false or unset. Both handlers require
 * Content-Type application/json through consumes.
 */
@RestController("AppManager.Application.v1.ApplicationProjectPrepareApplyController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.project.prepare.apply.override",
    matchIfMissing = true,
    havingValue = "false"
)
@SuppressWarnings("unused")
public class ProjectPrepareApplyController extends AbstractAppManagerController {

  /**
   * Receives every prepare-apply call made by this controller.
   */
  @Autowired
  private ApplicationService applicationService;

  /**
   * The request flows from the decoded body, so nothing reaches the service until the body
   * arrives. Whatever validate returns is what the next map reads the token from. subscribeOn is
   * placed last, yet it still applies to the subscription of the whole chain, body included.
   * ignoreElement followed by cast leaves an empty Mono<Void> for the 204 reply.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project/prepare-apply",
      method = RequestMethod.POST, consumes = "application/json"
  )
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> prepareApply(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      @RequestBody Mono<ApplicationPrepareApplyRequest> body
  ) {
    //@formatter:off
    return body.map(request -> validate(request, "prepare-apply"))
        .map(request -> applicationService.prepareApply(id, ETagVersions.parseCompoundVersion(eTag), request.getProjectArchiveFileToken()))
        .flatMap(Operation::toMono)
        .ignoreElement()
        .cast(Void.class)
        .subscribeOn(scheduler);
    //@formatter:on
  }

  /**
   * Selected over the handler above when the request also carries Prefer: respond-async. The
   * validation step and the service call are the same, but the chain maps the Operation to its id
   * and then to OperationLinks, so the 202 reply does not depend on the operation finishing.
   * Errors from validate, the version parse or prepareApply still surface through the returned
   * Mono.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project/prepare-apply",
      method = RequestMethod.POST,
      consumes = "application/json",
      headers = "Prefer=respond-async"
  )
  @ResponseStatus(HttpStatus.ACCEPTED)
  public Mono<OperationLinks> prepareApplyAsync(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      @RequestBody Mono<ApplicationPrepareApplyRequest> body
  ) {
    //@formatter:off
    return body.map(request -> validate(request, "prepare-apply"))
        .map(request -> applicationService.prepareApply(id, ETagVersions.parseCompoundVersion(eTag), request.getProjectArchiveFileToken()))
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks)
        .subscribeOn(scheduler);
    //@formatter:on
  }

}
