/*
 * Exposes a PUT endpoint that turns an application's autostarting processes on or off and answers
 * 204 once the resulting operation has finished. The body is validated, then
 * applyAutostartingProcesses turns the desired state and the If-Match ETag into an enable or
 * disable call on ApplicationService, and the handler waits on the returned Operation through
 * toMono. The bean is registered only when the override property is absent or equals "false".
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AutostartingProcessesDto;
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

@Controller("AppManager.Application.v1.ApplicationAutostartingProcessesController")
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.autostarting.processes.override",
        matchIfMissing = true, havingValue = "false")
public class ApplicationAutostartingProcessesController extends AbstractAppManagerController {

    /**
     * Field-injected service. Each enable or disable call returns an Operation that the handler
     * waits on.
     */
    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/autostarting-processes",
            method = RequestMethod.PUT,
            consumes = "application/json"
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> setAutostartingProcesses(@PathVariable("applicationId") G5ApplicationId id,
                                               @RequestHeader("If-Match") ETag eTag,
                                               @RequestBody Mono<AutostartingProcessesDto> requestDto) {
        // Nothing runs until the response subscribes. subscribeOn moves that subscription, with
        // validation and the service call, onto the base class scheduler. ignoreElement and cast
        // drop the operation's value so the 204 carries no body.
        return requestDto
                .map((dto) -> validate(dto, "switch"))
                .map((dto) -> applyAutostartingProcesses(id, eTag, dto))
                .flatMap(Operation::toMono)
                .ignoreElement()
                .cast(Void.class)
                .subscribeOn(scheduler);
    }

    @Nonnull
    private Operation<Void> applyAutostartingProcesses(G5ApplicationId id, ETag eTag,
                                                       AutostartingProcessesDto dto) {
        // Enable is tested first, so a DTO that reports both states is treated as enable. The ETag
        // is parsed only in the branch that is taken, and the service receives its compound
        // version.
        if (dto.isEnable()) {
            return applicationService
                    .enableAutostartingProcesses(id, ETagVersions.parseCompoundVersion(eTag));
        }

        if (dto.isDisable()) {
            return applicationService
                    .disableAutostartingProcesses(id, ETagVersions.parseCompoundVersion(eTag));
        }

        // This is thrown inside a map step, so Reactor delivers it as an error signal of the
        // response Mono rather than out of the handler method.
        throw new IllegalArgumentException("Desired status is neither enabled nor disabled.");
    }
}
