/*
 * Renames an application's display name through a PUT with a JSON body. The DTO passes the
 * inherited validate with the "change" action. Its display name and the compound version parsed
 * from the If-Match ETag then go to the application service. The response is an empty 204 once the
 * returned operation completes, and the chain is subscribed on the inherited scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DisplayNameDto;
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
@Controller("AppManager.Application.v1.ApplicationDisplayNameChangeController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.change.display.name.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationDisplayNameChangeController extends AbstractAppManagerController
{

    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}/display-name",
        method = RequestMethod.PUT,
        consumes =
        { "application/json" }
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> changeDisplayName(
        @PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader("If-Match") ETag version,
        @RequestBody Mono<DisplayNameDto> requestDto
    )
    {
        // The service call takes the object returned by validate, so a validation failure stops
        // the chain before any change is requested. toMono waits for the operation, ignoreElement
        // drops its value, and cast only retypes the empty result to Mono<Void>.
        return requestDto.map(dto ->
            validate(dto, "change"))
            .map(dto ->
                applicationService.changeDisplayName(applicationId, ETagVersions.parseCompoundVersion(version),
                    dto.getDisplayName()))
            .flatMap(Operation::toMono)
            .ignoreElement()
            .cast(Void.class)
            .subscribeOn(scheduler);
    }

}
