/*
 * Handles HTTP DELETE of an application in two modes that share one path. The blocking mode waits
 * for the deletion operation and answers 204 with no body. The asynchronous mode, chosen when the
 * request carries Prefer: respond-async, answers 202 with links to the started operation. Both
 * parse the If-Match header as a compound version and pass it with the id to
 * ApplicationService.deleteApplication, running on the scheduler inherited from the base
 * controller. The bean is registered only while the override property is missing or equal to
 * false.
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
 * Controller for application delete method
 */
@Controller("AppManager.Application.v1.DeleteController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.delete.override",
        matchIfMissing = true, havingValue = "false")
public final class ApplicationDeleteController extends AbstractAppManagerController {
    /**
     * Set once by the constructor and used by both handlers to start the deletion.
     */
    private final ApplicationService applicationService;

    @Autowired
    public ApplicationDeleteController(ApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    /**
     * Without the Prefer header only this mapping matches. flatMap(Operation::toMono) holds the
     * response until the operation's Mono emits, and the last flatMap drops that value so the 204
     * has no body. An error from the operation, or from parsing the ETag inside map, fails the
     * request instead.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}", method = RequestMethod.DELETE)
    public Mono<Void> delete(@PathVariable("applicationId") G5ApplicationId applicationId,
                                     @RequestHeader("If-Match") ETag etag) {
        return Mono.just(applicationId)
                .subscribeOn(scheduler)
                .map(appId -> applicationService.deleteApplication(appId,
                        ETagVersions.parseCompoundVersion(etag)))
                .flatMap(Operation::toMono)
                .flatMap(v -> Mono.empty());
    }

    /**
     * When Prefer: respond-async is present, Spring picks this mapping as the more specific one.
     * Only the operation's id is kept, so the response returns before the deletion finishes.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}",
            method = RequestMethod.DELETE,
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    public Mono<OperationLinks> deleteAsync(@PathVariable("applicationId") G5ApplicationId applicationId,
                                            @RequestHeader("If-Match") ETag etag) {
        return Mono.defer(() -> Mono.just(applicationId))
                .subscribeOn(scheduler)
                .map(appId -> applicationService.deleteApplication(appId,
                        ETagVersions.parseCompoundVersion(etag)))
                .map(Operation::getId)
                .map(
                        ApplicationOperations::applicationOperationLinks
                );
    }

}
