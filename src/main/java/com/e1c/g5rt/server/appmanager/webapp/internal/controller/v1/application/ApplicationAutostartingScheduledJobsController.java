/*
 * Exposes a PUT endpoint that switches autostarting scheduled jobs of an application on or off and
 * returns 204 after the service operation completes. The request DTO goes through the base class
 * validate step, then applyAutostartingScheduledJobs picks an enable or disable call on
 * ApplicationService, passing the compound version parsed from the If-Match ETag. The response
 * Mono waits on that Operation through toMono. The controller exists only while its override
 * property is missing or set to "false".
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AutostartingScheduledJobsDto;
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

@Controller("AppManager.Application.v1.ApplicationAutostartingScheduledJobsController")
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.autostarting.scheduled.jobs.override",
        matchIfMissing = true, havingValue = "false")
public class ApplicationAutostartingScheduledJobsController extends AbstractAppManagerController {

    /**
     * Injected by field. Its enable and disable methods return an Operation rather than completing
     * the change directly.
     */
    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/autostarting-scheduled-jobs",
            method = RequestMethod.PUT,
            consumes = "application/json"
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> setAutostartingScheduledJobs(@PathVariable("applicationId") G5ApplicationId id,
                                               @RequestHeader("If-Match") ETag eTag,
                                               @RequestBody Mono<AutostartingScheduledJobsDto> requestDto) {
        // The chain is lazy and runs on the base class scheduler once subscribed. toMono waits for
        // the operation's result, and ignoreElement with cast(Void.class) discard it, so only
        // completion or an error reaches the client.
        return requestDto
                .map((dto) -> validate(dto, "switch"))
                .map((dto) -> applyAutostartingScheduledJobs(id, eTag, dto))
                .flatMap(Operation::toMono)
                .ignoreElement()
                .cast(Void.class)
                .subscribeOn(scheduler);
    }

    @Nonnull
    private Operation<Void> applyAutostartingScheduledJobs(G5ApplicationId id, ETag eTag,
                                                       AutostartingScheduledJobsDto dto) {
        // isEnabled is checked before isDisabled, so enable wins if both are true. ETag parsing
        // happens inside the chosen branch, so a DTO with neither state never parses it.
        if (dto.isEnabled()) {
            return applicationService
                    .enableAutostartingScheduledJobs(id, ETagVersions.parseCompoundVersion(eTag));
        }

        if (dto.isDisabled()) {
            return applicationService
                    .disableAutostartingScheduledJobs(id, ETagVersions.parseCompoundVersion(eTag));
        }

        // A DTO that asks for neither state ends here. Because this runs inside map, it becomes an
        // error of the returned Mono.
        throw new IllegalArgumentException("Desired status is neither enabled nor disabled.");
    }
}
