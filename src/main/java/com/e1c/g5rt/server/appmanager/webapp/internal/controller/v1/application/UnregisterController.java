/*
 * Handles a POST that unregisters an application. It parses the If-Match header into a compound
 * version and calls ApplicationService.unregister on the inherited scheduler. It then waits for
 * the returned Operation's Mono and answers 204 with no body. This file has no respond-async
 * variant, so the caller always waits for the operation to complete or fail.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * Spring creates this bean only when the property is "false" or absent; with any other value the
 * endpoint is left out.
 */
@ConditionalOnProperty(name = "appmanager.controller.v1.application.unregister.override", havingValue = "false",
        matchIfMissing = true)
@Controller(value = "AppManager.Application.v1.UnregisterController")
public final class UnregisterController extends AbstractAppManagerController {

    private final ApplicationService applicationService;

    @Autowired
    public UnregisterController(ApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/unregister", method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> unregister(@PathVariable("applicationId") G5ApplicationId applicationId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag) {

        // Mono.just emits while it is being subscribed, and subscribeOn places that subscription
        // on the scheduler, so unregister and the version parsing run there. The final flatMap
        // turns the operation's result into an empty Mono. A failure in parsing, in the service or
        // in the operation ends the request with that error.
        return Mono.just(applicationId)
                .subscribeOn(scheduler)
                .map(a -> applicationService.unregister(a, ETagVersions.parseCompoundVersion(etag)))
                .flatMap(Operation::toMono)
                .flatMap(result -> Mono.empty());
    }
}
