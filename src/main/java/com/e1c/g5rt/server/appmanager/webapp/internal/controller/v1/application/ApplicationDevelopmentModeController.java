/*
 * Turns development mode on or off for one application through a PUT with a JSON body. After the
 * inherited validate with the "switch" action, the desired status becomes a boolean for the
 * application service, together with the compound version parsed from If-Match. The request
 * answers 204 after the returned operation completes.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DevelopmentModeDto;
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
 * Registered only while the override property is "false" or absent; any other value removes this
 * route.
 */
@Controller("AppManager.Application.v1.ApplicationDevelopmentModeController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.developmentMode.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationDevelopmentModeController extends AbstractAppManagerController
{

    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}/development-mode",
        method = RequestMethod.PUT,
        consumes =
        { "application/json" })
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> setDevelopmentMode(@PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader("If-Match") ETag applicationVersion, @RequestBody Mono<DevelopmentModeDto> requestDto)
    {
        // validate must run first because its return value is what switchDevelopmentMode receives.
        // Exceptions from either step inside map become error signals, so no operation is awaited
        // in that case.
        return requestDto.map(dto -> validate(dto, "switch"))
            .map(dto -> switchDevelopmentMode(applicationId, applicationVersion, dto))
            .flatMap(Operation::toMono)
            .ignoreElement()
            .cast(Void.class)
            .subscribeOn(scheduler);
    }

    /**
     * Enabled is checked before disabled, so a DTO reporting both yields true. A DTO reporting
     * neither throws IllegalArgumentException without calling the service. The version is parsed
     * separately in each branch.
     */
    @Nonnull
    private Operation<Void> switchDevelopmentMode(G5ApplicationId applicationId,
        ETag version, DevelopmentModeDto requestDto)
    {
        if (requestDto.isEnabled())
        {
            return applicationService.setDevelopmentMode(applicationId, ETagVersions.parseCompoundVersion(version), true);
        }
        else if (requestDto.isDisabled())
        {
            return applicationService.setDevelopmentMode(applicationId, ETagVersions.parseCompoundVersion(version), false);
        }
        else
        {
            throw new IllegalArgumentException("Desired status is neither enabled nor disabled.");
        }
    }

}
