/*
 * Exposes the stop-fast action of ApplicationService through two POST mappings on one path. The
 * plain mapping answers 204 with no body after the returned Operation's Mono completes. With
 * Prefer: respond-async, the other mapping answers 202 right away with links for that operation's
 * id. Both parse If-Match into a compound version and call the service on the inherited scheduler,
 * so a bad header fails the request as an error signal.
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
 * Registered only when the property is "false" or unset; any other value makes Spring skip this
 * controller.
 */
@ConditionalOnProperty(name = "appmanager.controller.v1.application.stop.fast.override", havingValue = "false",
        matchIfMissing = true)
@Controller(value = "AppManager.Application.v1.StopFastController")
public final class StopFastController extends AbstractAppManagerController {

    private final ApplicationService applicationService;

    @Autowired
    public StopFastController(ApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/stop-fast",
            method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> stopFast(
            @PathVariable("applicationId") G5ApplicationId applicationId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag) {

        // Because Mono.just emits during subscription and subscription happens on the scheduler,
        // stopFast runs on a scheduler thread, not the request thread. The trailing flatMap waits
        // for the operation's Mono and then drops its result, so the Void response carries no
        // body.
        return Mono.just(applicationId)
                .subscribeOn(scheduler)
                .map(a -> applicationService.stopFast(a, ETagVersions.parseCompoundVersion(etag)))
                .flatMap(Operation::toMono)
                .flatMap(result -> Mono.empty());
    }

    /**
     * Requests with Prefer=respond-async match this mapping instead of the one above, because the
     * header condition makes it more specific for the same path and method.
     */
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/stop-fast",
            method = RequestMethod.POST,
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> stopFastAsync(
            @PathVariable("applicationId") G5ApplicationId applicationId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag) {

        // Nothing here waits for the operation. Only its id is mapped into the links that
        // ApplicationOperations builds, so the client learns the outcome only by following those
        // links.
        return Mono.defer(() -> Mono.just(applicationId))
                .subscribeOn(scheduler)
                .map(a -> applicationService.stopFast(a, ETagVersions.parseCompoundVersion(etag)))
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }
}
