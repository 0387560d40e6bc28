/*
 * Starts a clean-up of an application's scheduled jobs through ApplicationService.scheduleJobClean
 * on POST, with the path variable named appId. Both mappings use subscribeOn, so the service call
 * runs on the inherited scheduler. With Prefer: respond-async the reply is 202 plus links from the
 * operation id. Without that header, the request waits for the operation and answers 204.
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
 * The bean is created while the scheduledJobGc override property is unset or false.
 */
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.scheduledJobGc.override",
        matchIfMissing = true,
        havingValue = "false")
@Controller("AppManager.Application.v1.ScheduledJobGcController")
@SuppressWarnings("WeakerAccess")
public final class ScheduledJobGcController extends AbstractAppManagerController {

    /**
     * Set by Spring field injection rather than through a constructor.
     */
    @Autowired
    private ApplicationService applicationService;

    /* Respond-Async */
    @RequestMapping(path = "/manager/api/v1/applications/{appId}/scheduled-job/clean",
            method = RequestMethod.POST,
            headers = "Prefer=respond-async",
            produces = "application/json")
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> scheduleJobCleanAsync(
            @PathVariable("appId") final G5ApplicationId id
    ) {
        // Mono.defer only wraps the id emission, and subscribeOn puts the scheduleJobClean call on
        // the scheduler. The operation's id is used for the links without awaiting completion. The
        // service gets the id from the captured parameter, not from the emitted value.
        return Mono.defer(() -> Mono.just(id))
                .subscribeOn(scheduler)
                .map(ignored -> applicationService.scheduleJobClean(id))
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }

    /* No Prefer */
    @RequestMapping(path = "/manager/api/v1/applications/{appId}/scheduled-job/clean",
            method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> scheduleJobClean(
            @PathVariable("appId") final G5ApplicationId id
    ) {
        // Without Prefer the request waits for the clean operation to finish, then returns 204; a
        // failure propagates as an error from toMono.
        return Mono.just(id)
                .subscribeOn(scheduler)
                .map(ignored -> applicationService.scheduleJobClean(id))
                .flatMap(Operation::toMono)
                .flatMap(v -> Mono.empty());
    }
}
