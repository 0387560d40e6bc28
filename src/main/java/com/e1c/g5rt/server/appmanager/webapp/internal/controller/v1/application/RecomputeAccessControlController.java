/*
 * Recomputes an application's access control through ApplicationService on a POST, offering two
 * forms of the same endpoint that the Prefer header chooses between. Both forms use subscribeOn
 * with the scheduler inherited from AbstractAppManagerController, so the service call runs on that
 * scheduler and not on the request thread. The plain form waits on the returned Operation and
 * answers 204. The respond-async form answers 202 with links built from the operation id and
 * leaves the caller to follow the operation.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * The controller is registered when the override property is absent or set to false; any other
 * value leaves these mappings out of the context.
 */
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.recomputeAccessControl.override",
        matchIfMissing = true,
        havingValue = "false")
@Controller("AppManager.Application.v1.RecomputeAccessControlController")
@SuppressWarnings("WeakerAccess")
public final class RecomputeAccessControlController extends AbstractAppManagerController {

    private final ApplicationService applicationService;

    @Autowired
    public RecomputeAccessControlController(final ApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    /* No Preference */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/access-control/recompute",
            method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> recomputeAccessControl(
            @PathVariable("applicationId") G5ApplicationId id) {
        // Without a Prefer header the request blocks logically until the operation completes, then
        // answers 204 with no body; a failed operation surfaces as an error from toMono.
        return Mono.just(id)
                .subscribeOn(scheduler)
                .map(applicationService::recomputeAccessControl)
                .flatMap(Operation::toMono)
                .flatMap(v -> Mono.empty());
    }

    /* Respond-Async */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/access-control/recompute",
            method = RequestMethod.POST,
            produces = "application/json",
            headers = "Prefer=respond-async")
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> recomputeAccessControlAsync(
            @PathVariable("applicationId") G5ApplicationId id) {
        // Spring routes requests that carry Prefer: respond-async here, because the header
        // condition makes this mapping more specific than the plain one. The operation is started
        // but not awaited, and only its id reaches applicationOperationLinks.
        return Mono.defer(() -> Mono.just(id))
                .subscribeOn(scheduler)
                .map(applicationService::recomputeAccessControl)
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }
}
