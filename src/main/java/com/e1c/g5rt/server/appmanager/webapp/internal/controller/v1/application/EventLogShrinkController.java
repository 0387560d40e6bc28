/*
 * Starts a shrink of an application's event log and answers 202 with links to the operation. The
 * If-Match header is parsed as a single version by ETagVersions.parseVersion and passed with the
 * path id to EventLogManager.shrink on the base controller's scheduler. The handler does not wait
 * for the operation to finish.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.EventLogManager;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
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
 * Controller for {@code POST /manager/api/v1/applications/{applicationId}/eventlog/shrink} request.
 */
@Controller("AppManager.Application.v1.EventLogShrinkController")
public final class EventLogShrinkController extends AbstractAppManagerController {

    /**
     * Field-injected by Spring, so this is null in an instance built without it.
     */
    @Autowired
    private EventLogManager eventLogManager;

    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/eventlog/shrink",
            method = RequestMethod.POST,
            headers = "Prefer=respond-async")
    public Mono<OperationLinks> shrinkEventLog(@PathVariable("applicationId") G5ApplicationId applicationId,
                                               @RequestHeader("If-Match") ETag etag) {
        // The ETag is parsed inside map, so a malformed If-Match fails the returned Mono and no
        // shrink is started. The operation id becomes links through
        // applicationOperationLinksWithCancel.
        return Mono.just(applicationId)
                .subscribeOn(scheduler)
                .map(appId ->
                        eventLogManager.shrink(appId, ETagVersions.parseVersion(etag)))
                .map(Operation::getId)
                .map(
                        ApplicationOperations::applicationOperationLinksWithCancel
                );
    }
}
