/*
 * Changes an application's description through a PUT with a JSON body. It passes the description
 * and the compound version parsed from the If-Match ETag to the application service. The response
 * is an empty 204 sent once the returned operation completes, with the chain subscribed on the
 * inherited scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DescriptionDto;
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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * The bean and its route exist only while the override property is "false" or unset.
 */
@Controller("AppManager.Application.v1.ApplicationDescriptionChangeController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.change.description.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationDescriptionChangeController extends AbstractAppManagerController
{

    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}/description",
        method = RequestMethod.PUT,
        consumes =
        { "application/json" }
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> changeDescription(
        @PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader("If-Match") ETag version,
        @RequestBody Mono<DescriptionDto> requestDto
    )
    {
        // Unlike the display-name and default-locale handlers, the body goes straight to the
        // service without a validate step, so the service receives whatever description the DTO
        // holds. A failing operation surfaces through toMono as the error of the returned Mono,
        // and a successful one yields an empty 204.
        return requestDto.map(dto ->
            applicationService.changeDescription(applicationId, ETagVersions.parseCompoundVersion(version),
                dto.getDescription()))
            .flatMap(Operation::toMono)
            .ignoreElement()
            .cast(Void.class)
            .subscribeOn(scheduler);
    }

}
