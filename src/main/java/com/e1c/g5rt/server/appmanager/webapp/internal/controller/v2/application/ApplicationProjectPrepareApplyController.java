/*
 * Serves the prepare-apply request for an application project in two forms that share one path.
 * Both validate the body, parse the If-Match header into a compound version and ask
 * ApplicationService to prepare the archive named by the token. The synchronous form waits for the
 * resulting operation and maps its result to a response DTO with 200. The asynchronous form,
 * chosen when the request carries the Prefer: respond-async header, returns 202 with links to the
 * operation. Both chains run on the shared scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v2.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application.PrepareApplyApplicationProjectResponseDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application.PrepareApplyApplicationProjectResponseMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application.ProjectArchiveFileTokenDto;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

/**
 * Registered when the override property is absent or false; setting it to true removes both
 * endpoints.
 */
@RestController("AppManager.Application.v2.ApplicationProjectPrepareApplyController")
@ConditionalOnProperty(
        name = "appmanager.controller.v2.application.project.prepare.apply.override",
        matchIfMissing = true,
        havingValue = "false"
)
public class ApplicationProjectPrepareApplyController extends AbstractAppManagerController {

    @Autowired
    private ApplicationService applicationService;

    /**
     * Запрос на подготовку к применению проекта приложения.
     */
    @RequestMapping(
            path = "/manager/api/v2/applications/{applicationId}/project/prepare-apply",
            method = RequestMethod.POST,
            consumes = "application/json"
    )
    @ResponseStatus(HttpStatus.OK)
    public Mono<PrepareApplyApplicationProjectResponseDto> prepareApply(
            @PathVariable("applicationId") G5ApplicationId applicationId,
            @RequestHeader(value = "If-Match") ETag ifMatch,
            @RequestBody Mono<ProjectArchiveFileTokenDto> requestMono) {
        return requestMono.map(request -> validate(request, "prepare-apply"))
                .map(request -> applicationService.prepare(applicationId, ETagVersions.parseCompoundVersion(ifMatch),
                        request.getProjectArchiveFileToken()))
                .flatMap(Operation::toMono)
                .map(PrepareApplyApplicationProjectResponseMapper::toResponse)
                .subscribeOn(scheduler);
    }

    /**
     * Запрос на подготовку к применению проекта приложения в асинхронном режиме.
     * Все параметры такие же, как и в обычном синхронном запросе.
     */
    @RequestMapping(
            path = "/manager/api/v2/applications/{applicationId}/project/prepare-apply",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Prefer=respond-async"
    )
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> prepareApplyAsync(
            @PathVariable("applicationId") G5ApplicationId applicationId,
            @RequestHeader(value = "If-Match") ETag ifMatch,
            @RequestBody Mono<ProjectArchiveFileTokenDto> requestMono) {
        // Only the operation id is kept, so the reply returns as soon as prepare has started the
        // operation, and the client follows the links to track it.
        return requestMono.map(request -> validate(request, "prepare-apply"))
                .map(request -> applicationService.prepare(applicationId, ETagVersions.parseCompoundVersion(ifMatch),
                        request.getProjectArchiveFileToken()))
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks)
                .subscribeOn(scheduler);
    }
}
