/*
 * Starts a garbage collection of an application's binary store outside its regular schedule. It
 * runs either synchronously or, when the request has Prefer: respond-async, as a background
 * operation reported by links with status 202. Both variants read an optional body, substitute the
 * default request when it is absent, and pass its cleanupTemporary flag to
 * ApplicationService.gcBinaryStore.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.BinaryStoreGcRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * Endpoint for invoking binary store GC maintenance operation.
 */
@Controller("AppManager.Application.v1.BinaryStoreGcController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.binaryStoreGc.override",
    havingValue = "false",
    matchIfMissing = true
)
public final class BinaryStoreGcController extends AbstractAppManagerController {

    @Autowired
    private ApplicationService applicationService;

    /**
     * Run out of band GC for binary store.
     *
     * @param appId application identifier
     * @param request request with GC options
     * @return {@link OperationLinks} instance with links
     */
    @RequestMapping(
        path = "/manager/api/v1/applications/{appId}/binary-store/gc",
        method = RequestMethod.POST,
        consumes = MediaType.APPLICATION_JSON_VALUE,
        headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(value = HttpStatus.ACCEPTED)
    public Mono<OperationLinks> gcBinaryStoreAsync(
        @PathVariable("appId") G5ApplicationId appId,
        @RequestBody(required = false) Mono<BinaryStoreGcRequest> request
    ) {
        // A missing body becomes BinaryStoreGcRequest.createDefault(), and a null cleanupTemporary
        // counts as false; for example, a body with cleanupTemporary null or false results in
        // gcBinaryStore(appId, false). The service is called before publishOn, on the thread
        // delivering the body, and only id extraction and link building run on the scheduler. The
        // operation's outcome is not awaited.
        return request.switchIfEmpty(Mono.just(BinaryStoreGcRequest.createDefault())).map(
            gcRequest -> applicationService.gcBinaryStore(
                appId,
                Boolean.TRUE.equals(gcRequest.getCleanupTemporary())
            )
        ).publishOn(scheduler).map(Operation::getId).map(ApplicationOperations::applicationOperationLinks);
    }

    /**
     * Run out of band GC for binary store.
     *
     * @param appId application identifier
     * @param request request with GC options
     * @return {@link Mono<Void>} instance
     */
    @RequestMapping(
        path = "/manager/api/v1/applications/{appId}/binary-store/gc",
        method = RequestMethod.POST,
        consumes = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseBody
    public Mono<Void> gcBinaryStore(
        @PathVariable("appId") G5ApplicationId appId,
        @RequestBody(required = false) Mono<BinaryStoreGcRequest> request
    ) {
        // Waits for the GC operation through Operation::toMono, so the response finishes only when
        // that Mono completes or fails. With a Mono<Void> result and no @ResponseStatus, Spring
        // answers with its default 200 status and no body.
        return request.switchIfEmpty(Mono.just(BinaryStoreGcRequest.createDefault())).map(
            gcRequest -> applicationService.gcBinaryStore(
                appId,
                Boolean.TRUE.equals(gcRequest.getCleanupTemporary())
            )
        ).publishOn(scheduler)
            .flatMap(Operation::toMono);
    }

}
