/*
 * Exposes stopping an application through two POST mappings on one path. The plain mapping waits
 * for the stop Operation to complete and answers 204 with no body. The mapping chosen by a Prefer:
 * respond-async header answers 202 with links derived from the operation's id, without waiting for
 * the operation. Both pass the id and the version parsed from If-Match to ApplicationService.stop
 * on the inherited scheduler.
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
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * This bean exists only when the property is "false" or missing; any other value keeps Spring from
 * registering it.
 */
@ConditionalOnProperty(name = "appmanager.controller.v1.application.stop.override", havingValue = "false",
        matchIfMissing = true)
@Controller(value = "AppManager.Application.v1.StopController")
public final class StopController extends AbstractAppManagerController {

    private final ApplicationService applicationService;

    @Autowired
    public StopController(ApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/stop",
            method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> stop(
            @PathVariable("applicationId") G5ApplicationId applicationId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag) {

        // Subscribing on the scheduler also makes Mono.just emit there, so the stop call and the
        // version parsing run on that scheduler. flatMap to Mono.empty waits for the operation's
        // Mono and then discards its value. Any error from parsing, from the service or from the
        // operation reaches the client as a failed request.
        return Mono.just(applicationId)
                .subscribeOn(scheduler)
                .map(a -> applicationService.stop(a, ETagVersions.parseCompoundVersion(etag)))
                .flatMap(Operation::toMono)
                .flatMap(result -> Mono.empty());
    }

    /**
     * The header condition Prefer=respond-async makes this mapping the more specific match. Spring
     * routes such requests here and all others on this path to the method above.
     */
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/stop",
            method = RequestMethod.POST,
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> stopAsync(
            @PathVariable("applicationId") G5ApplicationId applicationId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag) {

        // Mono.defer builds the source only at subscription time. The response needs nothing from
        // the Operation except getId, so it is ready as soon as stop returns and never waits for
        // the stop itself to finish.
        return Mono.defer(() -> Mono.just(applicationId))
                .subscribeOn(scheduler)
                .map(a -> applicationService.stop(a, ETagVersions.parseCompoundVersion(etag)))
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }

}
