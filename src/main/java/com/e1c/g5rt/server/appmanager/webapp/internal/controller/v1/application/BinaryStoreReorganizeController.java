/*
 * Triggers reorganization of an application's binary store with a POST that has no body. The
 * Prefer: respond-async header selects the variant that answers 202 with operation links right
 * after the operation is created. Without it, the request waits for the operation and answers 204.
 * The controller is registered only while its override property is false or missing.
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
 * Controller to invoke binary store reorganization.
 */
@Controller("AppManager.Storage.v1.BinaryStoreReorganizeController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.binaryStoreReorganize.override",
    havingValue = "false",
    matchIfMissing = true
)
public final class BinaryStoreReorganizeController extends AbstractAppManagerController {

    @Autowired
    private ApplicationService applicationService;

    /**
     * Reorganize binary store for application.
     *
     * @param applicationId application identifier
     * @return {@link OperationLinks} instance with links
     */
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/manager/api/v1/applications/{applicationId}/binary-store/reorganize",
        headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> reorganizeBinaryStoreAsync(
        @PathVariable("applicationId") G5ApplicationId applicationId
    ) {
        // fromCallable defers the service call until subscription and turns any exception it
        // throws into an error signal. publishOn moves only the later steps, id extraction and
        // link building, onto the scheduler; the callable itself runs on the subscribing thread.
        return Mono.fromCallable(
            () -> applicationService.reorganizeBinaryStore(applicationId)
        ).publishOn(scheduler).map(Operation::getId).map(ApplicationOperations::applicationOperationLinks);
    }

    /**
     * Reorganize binary store for application.
     *
     * @param applicationId application identifier
     * @return {@link Mono<Void>} instance
     */
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/manager/api/v1/applications/{applicationId}/binary-store/reorganize"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> reorganizeBinaryStore(
        @PathVariable("applicationId") G5ApplicationId applicationId
    ) {
        // Unlike the asynchronous variant, this one awaits the operation through
        // Operation::toMono. The client gets an empty 204 once that Mono completes, and a failure
        // there becomes an error signal instead.
        return Mono.fromCallable(
            () -> applicationService.reorganizeBinaryStore(applicationId)
        ).publishOn(scheduler)
            .flatMap(Operation::toMono);
    }

}
