/*
 * Starts trimming an application's event log, keeping the number of days given in the JSON body,
 * and returns links built by applicationOperationLinksWithCancel. EventLogManager.trim runs on the
 * base controller's scheduler, and the handler returns without waiting for it. Unlike the shrink
 * handler, it answers 200 and takes no If-Match header.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.EventLogManager;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.EventLogTrimRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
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
 * Controller for {@code POST /manager/api/v1/applications/{applicationId}/eventlog/trim} request.
 */
@Controller("AppManager.Application.v1.EventLogTrimController")
public final class EventLogTrimController extends AbstractAppManagerController {

    /**
     * Field-injected by Spring, so this is null in an instance built without it.
     */
    @Autowired
    private EventLogManager eventLogManager;

    /**
     * The body is bound as a plain EventLogTrimRequest rather than a Mono, so Spring decodes it
     * fully before the handler is invoked. A body that fails to decode therefore fails the request
     * before any trim starts.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/eventlog/trim",
            method = RequestMethod.POST,
            consumes = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    public Mono<OperationLinks> trimEventLog(@PathVariable("applicationId") G5ApplicationId applicationId,
                                             @RequestBody EventLogTrimRequest request) {
        // getKeepDays is read inside map, on the scheduler, and passed to the manager with no
        // range check in this handler.
        return Mono.just(applicationId)
                .subscribeOn(scheduler)
                .map(appId -> eventLogManager.trim(appId, request.getKeepDays()))
                .map(Operation::getId)
                .map(
                        ApplicationOperations::applicationOperationLinksWithCancel
                );
    }
}
