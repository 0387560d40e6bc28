/*
 * Completes a pending project update of an application through a POST that needs an If-Match ETag.
 * The plain variant waits for the completeProjectUpdate operation and then completes with no body.
 * The variant selected by "Prefer: respond-async" returns 202 with operation links straight after
 * the operation is created. Both handlers parse the ETag into a compound version and delegate the
 * work to ApplicationService.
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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController("AppManager.Application.v1.ApplicationCompleteProjectUpdateController")
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.project.complete.update.override",
        matchIfMissing = true, havingValue = "false")
public class ApplicationCompleteProjectUpdateController extends AbstractAppManagerController {

    /**
     * Injected service; completeProjectUpdate returns an Operation that both handlers use, one
     * awaiting it and one only reading its id.
     */
    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/project/apply/complete",
        method = RequestMethod.POST,
        produces = "application/json")
    @ResponseBody
    public Mono<Void> completeProjectUpdate(@PathVariable("applicationId") G5ApplicationId id,
                                            @RequestHeader("If-Match") ETag eTag) {
        // The ETag is parsed inside map, so a malformed value surfaces as an error signal on the
        // scheduler, not as an exception from the handler. No explicit status is declared, so
        // success uses the default status with an empty body after toMono finishes.
        return Mono.just(id)
            .map(ignored -> applicationService.completeProjectUpdate(id,
                ETagVersions.parseCompoundVersion(eTag)))
            .flatMap(Operation::toMono)
            .ignoreElement()
            .cast(Void.class)
            .subscribeOn(scheduler);
    }

    /**
     * Requires the Prefer header and a JSON content type. Requests without them fall to the
     * waiting variant on the same path.
     */
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/project/apply/complete",
        method = RequestMethod.POST,
        consumes = "application/json",
        headers = "Prefer=respond-async")
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> completeProjectUpdateAsync(@PathVariable("applicationId") G5ApplicationId id,
                                                           @RequestHeader("If-Match") ETag eTag) {
        // The operation runs on after the response is sent. The 202 body carries only links
        // derived from its id, so errors raised later by the operation do not appear in this
        // response.
        return Mono.just(id)
            .map(ignored -> applicationService.completeProjectUpdate(id,
                ETagVersions.parseCompoundVersion(eTag)))
            .map(Operation::getId)
            .map(ApplicationOperations::applicationOperationLinks)
            .subscribeOn(scheduler);
    }
}
