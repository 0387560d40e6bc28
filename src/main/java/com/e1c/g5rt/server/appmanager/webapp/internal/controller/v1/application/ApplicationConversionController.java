/*
 * Exposes application conversion over HTTP in two forms on one path. One form answers 204 only
 * after the conversion operation finishes. The other, selected by the Prefer: respond-async
 * header, answers 202 with links to the started operation. Both read the startup options from the
 * JSON body and turn the If-Match ETag into a compound version. They pass both to the application
 * service, which returns an Operation, and subscribe on the scheduler inherited from the base
 * controller.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.StartupOptionsDto;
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
 * The bean exists only while the override property is "false" or unset; any other value leaves
 * this controller and its routes out of the context.
 */
@RestController("AppManager.Application.v1.ApplicationConversionController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.convert.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationConversionController extends AbstractAppManagerController
{

    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}/convert",
        method = RequestMethod.POST,
        consumes =
        { "application/json" })
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> convert(@PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader("If-Match") ETag applicationVersion, @RequestBody Mono<StartupOptionsDto> requestDto)
    {
        // Waits for the operation through toMono, then drops its result, so the response is an
        // empty 204 once the conversion is done; a failed operation surfaces as the error of this
        // Mono. Without a Prefer: respond-async header, this is the only mapping that matches.
        return requestDto.map(dto ->
        applicationService.convert(applicationId, ETagVersions.parseCompoundVersion(applicationVersion),
            dto.getMakeSafepointBeforeConvert(), dto.getAutoStart()))
            .flatMap(Operation::toMono)
            .ignoreElement()
            .cast(Void.class)
            .subscribeOn(scheduler);
    }

    @RequestMapping(
        path =
        { "/manager/api/v1/applications/{applicationId}/convert" },
        method = RequestMethod.POST,
        consumes =
        { "application/json" },
        headers =
        { "Prefer=respond-async" })
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> convertAsync(@PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader("If-Match") ETag applicationVersion, @RequestBody Mono<StartupOptionsDto> requestDto)
    {
        // The extra header condition makes this mapping the more specific match when Prefer:
        // respond-async is sent. It does not wait for the operation; only its id is taken and
        // turned into operation links for the 202 body.
        return requestDto.map(dto ->
        applicationService.convert(applicationId, ETagVersions.parseCompoundVersion(applicationVersion),
            dto.getMakeSafepointBeforeConvert(), dto.getAutoStart()))
            .map(Operation::getId)
            .map(ApplicationOperations::applicationOperationLinks)
            .subscribeOn(scheduler);
    }

}
