/*
 * Applies a project archive to an application over HTTP. One variant answers 204 after the
 * operation finishes; a Prefer: respond-async variant answers 202 with operation links. Both pass
 * the archive file token, the safepoint flag, the auto-start option and the compound version
 * parsed from If-Match to the application service.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationApplyRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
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
 * The bean and its routes exist only while the override property is "false" or unset.
 */
@RestController("AppManager.Application.v1.ApplicationProjectApplyController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.project.apply.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationProjectApplyController extends AbstractAppManagerController
{

    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}/project/apply",
        method = RequestMethod.POST,
        consumes =
        { "application/json" })
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> applyProject(@PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader("If-Match") ETag applicationVersion, @RequestBody Mono<ApplicationApplyRequestDto> requestDto)
    {
        // toMono waits for the apply operation, and its result is dropped so the 204 carries no
        // body; a failed apply becomes the error of this Mono. The body goes to the service
        // without a validate step.
        return requestDto.map(dto ->
        applicationService.applyProject(applicationId, ETagVersions.parseCompoundVersion(applicationVersion),
            dto.getProjectArchiveFileToken(), dto.isMakeSafepointBeforeApply(), dto.getAutoStart()))
            .flatMap(Operation::toMono)
            .ignoreElement()
            .cast(Void.class)
            .subscribeOn(scheduler);
    }

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}/project/apply",
        method = RequestMethod.POST,
        consumes =
        { "application/json" },
        headers =
        { "Prefer=respond-async" })
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> applyProjectAsync(@PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader("If-Match") ETag applicationVersion, @RequestBody Mono<ApplicationApplyRequestDto> requestDto)
    {
        // Chosen over the mapping above when Prefer: respond-async is present, because its header
        // condition makes it more specific. The service is still called, but only the id of the
        // returned operation is used. That id is turned into links for the 202 body without
        // waiting for the operation to finish.
        return requestDto.map(dto ->
        applicationService.applyProject(applicationId, ETagVersions.parseCompoundVersion(applicationVersion),
            dto.getProjectArchiveFileToken(), dto.isMakeSafepointBeforeApply(), dto.getAutoStart()))
            .map(Operation::getId)
            .map(ApplicationOperations::applicationOperationLinks)
            .subscribeOn(scheduler);
    }

}
