/*
 * Accepts a POST that asks ApplicationRequestService to interrupt one request of an application,
 * identified by the application id and a request id string from the path. The call runs on the
 * inherited scheduler, and the endpoint answers 202 with no body.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationRequestService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.requests.interrupt.override",
        matchIfMissing = true,
        havingValue = "false")
@Controller("AppManager.Application.v1.G5RequestInterruptController")
@SuppressWarnings("WeakerAccess")
public class RequestInterruptController extends AbstractAppManagerController {

    /**
     * Field-injected, so Spring sets it after construction, and it is null in an instance built
     * with new.
     */
    @Autowired
    private ApplicationRequestService requestService;

    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/requests/{requestId}/interrupt",
            method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<Void> interruptRequest(
            @PathVariable("applicationId") G5ApplicationId id,
            @PathVariable("requestId") String requestId
    ) {
        // The id is emitted only to trigger the chain on the scheduler. doOnNext runs interrupt
        // for its side effect and flatMap drops the value, so the 202 goes out once interrupt
        // returns.
        return Mono.just(id)
                .subscribeOn(scheduler)
                .doOnNext(ignored -> requestService.interrupt(id, requestId))
                .flatMap(ignored -> Mono.empty());
    }
}
