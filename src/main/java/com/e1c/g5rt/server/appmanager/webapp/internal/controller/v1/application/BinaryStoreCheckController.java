/*
 * Exposes the binary-store check of an application as one POST path with two variants chosen by
 * the Prefer header. A request carrying Prefer: respond-async goes to the asynchronous method,
 * which starts the check and answers 202 with links to the started operation. Any other request
 * waits for the check to finish and returns a response built from its result. Both variants accept
 * an optional body whose checkSignatures flag is passed to ApplicationService.checkBinaryStore.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.BinaryStoreCheckRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.BinaryStoreCheckResponse;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.BinaryStoreCheckResponseMapper;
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
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Endpoint for checking binary store.
 */
@Controller("AppManager.Application.v1.BinaryStoreCheckController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.binaryStoreCheck.override",
    havingValue = "false",
    matchIfMissing = true
)
public final class BinaryStoreCheckController extends AbstractAppManagerController {

    @Autowired
    @SuppressWarnings("all")
    private ApplicationService applicationService;

    /**
     * Used only by the synchronous variant, to turn the finished check result and the exchange
     * into the response DTO.
     */
    @Autowired
    @SuppressWarnings("all")
    private BinaryStoreCheckResponseMapper binaryStoreCheckMapper;

    /**
     * Check binary store.
     *
     * @param appId application identifier to check binary store
     * @param request request for checking binary store
     * @return {@link OperationLinks} instance with links
     */
    @RequestMapping(
        path = "/manager/api/v1/applications/{appId}/binary-store/check",
        method = RequestMethod.POST,
        consumes = MediaType.APPLICATION_JSON_VALUE,
        headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(value = HttpStatus.ACCEPTED)
    public Mono<OperationLinks> checkBinaryStoreAsync(
        @PathVariable("appId") G5ApplicationId appId,
        @RequestBody(required = false) Mono<BinaryStoreCheckRequest> request
    ) {
        // With no body, switchIfEmpty substitutes the default request, and Boolean.TRUE.equals
        // turns a null flag into false, so signatures are checked only when the flag is true. The
        // service call sits before publishOn and runs on the thread that delivers the body; only
        // id extraction and link building move to the scheduler. The operation's outcome is never
        // subscribed to here, only its id is reported.
        return request.switchIfEmpty(Mono.just(BinaryStoreCheckRequest.createDefault())).map(
                binaryStoreCheckRequest ->
                    applicationService.checkBinaryStore(
                        appId,
                        Boolean.TRUE.equals(binaryStoreCheckRequest.getCheckSignatures())
                    )
            ).publishOn(scheduler).map(Operation::getId).map(ApplicationOperations::applicationOperationLinks);
    }

    /**
     * Check binary store.
     *
     * @param appId application identifier to check binary store
     * @param request request for checking binary store
     * @param context server web exchange information
     * @return {@link BinaryStoreCheckResponse} instance
     */
    @RequestMapping(
        path = "/manager/api/v1/applications/{appId}/binary-store/check",
        method = RequestMethod.POST,
        consumes = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseBody
    public Mono<BinaryStoreCheckResponse> checkBinaryStore(
        @PathVariable("appId") G5ApplicationId appId,
        @RequestBody(required = false) Mono<BinaryStoreCheckRequest> request,
        ServerWebExchange context
    ) {
        // Same request handling as the asynchronous variant, but flatMap(Operation::toMono) keeps
        // the response open until the operation's Mono emits, and that result is mapped with the
        // exchange into the body. For example, an empty body leads to checkBinaryStore(appId,
        // false), and the reply is sent only after that result arrives. A failed operation ends
        // the Mono with an error.
        return request.switchIfEmpty(Mono.just(BinaryStoreCheckRequest.createDefault())).map(
                binaryStoreCheckRequest -> applicationService.checkBinaryStore(
                    appId,
                    Boolean.TRUE.equals(binaryStoreCheckRequest.getCheckSignatures())
                )
            ).publishOn(scheduler)
            .flatMap(Operation::toMono).map(result -> binaryStoreCheckMapper.buildResponse(result, context));
    }

}
