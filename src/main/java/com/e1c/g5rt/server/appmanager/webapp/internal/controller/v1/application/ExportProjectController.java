/*
 * Exports an application's project in two modes on one path. A blocking POST waits for the export
 * and returns a download token built with the current exchange. An asynchronous POST, chosen by
 * Prefer: respond-async, answers 202 with links to the operation. Neither takes a request body;
 * both pass the path id and the compound version parsed from If-Match to
 * ApplicationService.exportProject on the base controller's scheduler. The bean is registered only
 * while its override property is missing or equal to false.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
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
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Controller for export project method
 */
@Controller("AppManager.Application.v1.ExportProjectController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.export.project.override",
        matchIfMissing = true, havingValue = "false")
public final class ExportProjectController extends AbstractAppManagerController {
    /**
     * Set once by the constructor and shared by both handlers.
     */
    private final ApplicationService applicationService;
    /**
     * Used only by the blocking handler, which passes it the finished operation's file token
     * together with the exchange.
     */
    private final TempFileTokenMapper tempFileTokenMapper;

    @Autowired
    public ExportProjectController(ApplicationService applicationService,
                                   TempFileTokenMapper tempFileTokenMapper) {
        this.applicationService = applicationService;
        this.tempFileTokenMapper = tempFileTokenMapper;
    }

    @ResponseBody
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/project/export",
            method = RequestMethod.POST,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public Mono<TempFileTokenDto> exportProject(ServerWebExchange exchange,
                                            @PathVariable("applicationId") G5ApplicationId applicationId,
                                            @RequestHeader("If-Match") ETag etag) {
        // Mono.just(exchange) only supplies a value so that the export call runs on the scheduler
        // at subscription. flatMap(Operation::toMono) then waits for the operation's file token,
        // and a malformed If-Match fails the Mono before exportProject is called.
        return Mono.just(exchange)
                .subscribeOn(scheduler)
                .map(__ -> applicationService.exportProject(applicationId,
                        ETagVersions.parseCompoundVersion(etag)))
                .flatMap(Operation::toMono)
                .map(fileToken -> tempFileTokenMapper.toDto(fileToken, exchange));
    }

    /**
     * The operation is started the same way, but only its id is mapped to links, so the response
     * returns before the export finishes.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/project/export",
            method = RequestMethod.POST,
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    public Mono<OperationLinks> exportProjectAsync(ServerWebExchange exchange,
                                            @PathVariable("applicationId") G5ApplicationId applicationId,
                                            @RequestHeader("If-Match") ETag etag) {
        // The links come from applicationOperationLinks, the same builder the application delete
        // and export handlers use for their asynchronous replies.
        return Mono.just(exchange)
                .subscribeOn(scheduler)
                .map(__ -> applicationService.exportProject(applicationId,
                        ETagVersions.parseCompoundVersion(etag)))
                .map(Operation::getId)
                .map(
                        ApplicationOperations::applicationOperationLinks
                );
    }
}
