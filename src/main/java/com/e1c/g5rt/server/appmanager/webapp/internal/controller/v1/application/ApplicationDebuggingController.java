/*
 * Switches debugging on or off for one application through a PUT with a JSON body. The body is
 * validated, then its desired status is translated into a boolean for the application service. The
 * request completes with 204 only after the returned operation finishes. The If-Match ETag reaches
 * the service as a compound version.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DebuggingDto;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * Registered only while the override property is "false" or absent.
 */
@Controller("AppManager.Application.v1.ApplicationDebuggingController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.debugging.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationDebuggingController extends AbstractAppManagerController
{

    /**
     * Set once through the constructor and never reassigned.
     */
    private final ApplicationService applicationService;

    @Autowired
    public ApplicationDebuggingController(final ApplicationService applicationService)
    {
        this.applicationService = applicationService;
    }

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}/debugging",
        method = RequestMethod.PUT,
        consumes =
        { "application/json" })
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> setDebugging(@PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader("If-Match") ETag applicationVersion, @RequestBody Mono<DebuggingDto> requestDto)
    {
        // validate runs first and its result feeds the next step. An exception thrown by validate
        // or switchDebugging inside map becomes an error signal, so in that case no operation is
        // started or awaited.
        return requestDto.map(dto -> validate(dto, "switch"))
            .map(dto -> switchDebugging(applicationId, applicationVersion, dto))
            .flatMap(Operation::toMono)
            .ignoreElement()
            .cast(Void.class)
            .subscribeOn(scheduler);
    }

    /**
     * Maps the DTO to the boolean flag: enabled gives true, disabled gives false. Enabled is
     * tested first, so a DTO reporting both takes the enabled branch. One reporting neither is
     * rejected with IllegalArgumentException before the service is called.
     */
    @Nonnull
    private Operation<Void> switchDebugging(G5ApplicationId applicationId,
        ETag version, DebuggingDto requestDto)
    {
        if (requestDto.isEnabled())
        {
            return applicationService.setDebugging(applicationId, ETagVersions.parseCompoundVersion(version), true);
        }
        else if (requestDto.isDisabled())
        {
            return applicationService.setDebugging(applicationId, ETagVersions.parseCompoundVersion(version), false);
        }
        else
        {
            throw new IllegalArgumentException("Desired status is neither enabled nor disabled.");
        }
    }

}
