/*
 * Exports an application in two modes on one path. A blocking POST waits for the export operation
 * and returns a download token; an asynchronous POST, chosen by Prefer: respond-async, answers 202
 * with operation links. Both accept an optional JSON ExportRequest and fall back to
 * ExportRequestMapper.empty() when the body is absent. Both combine that request with the path id
 * and the compound version from If-Match into the domain request passed to
 * ApplicationService.exportApplication on the base controller's scheduler. The bean is registered
 * only while the override property is missing or equal to false.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ExportRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ExportRequestMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.TempFileTokenDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.TempFileTokenMapper;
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
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Controller for export method
 */
@Controller("AppManager.Application.v1.ExportController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.export.override",
        matchIfMissing = true, havingValue = "false")
public final class ExportController extends AbstractAppManagerController {
    /**
     * Set once by the constructor and used by both handlers to start the export.
     */
    private final ApplicationService applicationService;
    /**
     * Used only by the blocking handler to turn the finished operation's file token into a DTO.
     */
    private final TempFileTokenMapper tempFileTokenMapper;

    @Autowired
    public ExportController(ApplicationService applicationService,
                            TempFileTokenMapper tempFileTokenMapper) {
        this.applicationService = applicationService;
        this.tempFileTokenMapper = tempFileTokenMapper;
    }

    /**
     * The synchronous export waits for the operation and returns a download token for the exported
     * file. The exchange is passed on to the mapper with the token.
     */
    @ResponseBody
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/export",
            method = RequestMethod.POST,
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public Mono<TempFileTokenDto> export(ServerWebExchange exchange,
                                         @PathVariable("applicationId") G5ApplicationId applicationId,
                                         @RequestHeader("If-Match") ETag etag,
                                         @RequestBody(required = false) Mono<ExportRequest> request) {
        // switchIfEmpty substitutes the default request when no body is sent, so exportApplication
        // runs in both cases. flatMap(Operation::toMono) delays the response until the operation's
        // Mono emits the file token. An operation error fails the request, and no token is
        // returned.
        return request.subscribeOn(scheduler)
                .switchIfEmpty(Mono.just(ExportRequestMapper.empty()))
                .map(dto -> applicationService.exportApplication(ExportRequestMapper.toDomain(
                        applicationId, ETagVersions.parseCompoundVersion(etag), dto))
                )
                .flatMap(Operation::toMono)
                .map(fileToken -> tempFileTokenMapper.toDto(fileToken, exchange));
    }

    /**
     * Spring prefers this mapping over the blocking one when the Prefer header matches. The links
     * come from applicationOperationLinks, not the WithCancel variant that the event log handlers
     * use.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/export",
            method = RequestMethod.POST,
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    public Mono<OperationLinks> exportAsync(@PathVariable("applicationId") G5ApplicationId applicationId,
                                            @RequestHeader("If-Match") ETag etag,
                                            @RequestBody(required = false) Mono<ExportRequest> request) {
        // The argument of Mono.just is built on every call when the chain is assembled, even when
        // a body is present. Only the operation id is kept, so the response returns before the
        // export finishes.
        return request.subscribeOn(scheduler)
                .switchIfEmpty(Mono.just(ExportRequestMapper.empty()))
                .map(dto -> applicationService.exportApplication(
                        ExportRequestMapper.toDomain(applicationId, ETagVersions.parseCompoundVersion(etag), dto)))
                .map(Operation::getId)
                .map(
                        ApplicationOperations::applicationOperationLinks
                );
    }
}
