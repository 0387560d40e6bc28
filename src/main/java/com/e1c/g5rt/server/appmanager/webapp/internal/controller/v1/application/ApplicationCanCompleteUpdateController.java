/*
 * Answers whether a pending project update of an application can be completed, in two forms on one
 * path. A plain GET waits for the canCompleteUpdate operation and returns its result wrapped in an
 * AllowedDto. A GET with "Prefer: respond-async" starts the same operation and returns 202 with
 * links built from its operation id, without waiting for the result.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AllowedDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController("AppManager.Application.v1.ApplicationCanCompleteUpdateController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.project.can.complete.update.override",
    matchIfMissing = true, havingValue = "false")
public class ApplicationCanCompleteUpdateController extends AbstractAppManagerController {

    /**
     * The service whose canCompleteUpdate returns an Operation, shared by both handlers.
     */
    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/project/apply/can/complete",
        method = RequestMethod.GET,
        produces = "application/json")
    @ResponseBody
    public Mono<AllowedDto> getCanCompleteUpdate(@PathVariable("applicationId") G5ApplicationId id) {
        // Mono.just(id) defers the service call until subscription, so it runs on the scheduler
        // and not on the request thread. The value from toMono becomes the constructor argument of
        // AllowedDto.
        return Mono.just(id)
            .map(ignored -> applicationService.canCompleteUpdate(id))
            .flatMap(Operation::toMono)
            .map(AllowedDto::new)
            .subscribeOn(scheduler);
    }

    /**
     * Chosen over the plain GET only for requests that carry the Prefer header and a JSON content
     * type.
     */
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/project/apply/can/complete",
        method = RequestMethod.GET,
        consumes = "application/json",
        headers = "Prefer=respond-async")
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> getCanCompleteUpdateAsync(@PathVariable("applicationId") G5ApplicationId id) {
        // The operation is started but never awaited here. Its id is all that is used, so the
        // client follows the returned links to learn the outcome.
        return Mono.just(id)
            .map(ignored -> applicationService.canCompleteUpdate(id))
            .map(Operation::getId)
            .map(ApplicationOperations::applicationOperationLinks)
            .subscribeOn(scheduler);
    }
}
