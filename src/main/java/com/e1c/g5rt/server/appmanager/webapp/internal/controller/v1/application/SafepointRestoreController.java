/*
 * Restores an application to a safepoint over POST through four mappings on one path, split by
 * whether a JSON body is accepted and whether Prefer: respond-async is sent. Each mapping
 * validates the safepoint id, reads the current version from ApplicationInfoService, then calls
 * ApplicationService.restoreSafepoint with the id, that version, the safepoint id and an autoStart
 * flag. That flag comes from an AutoStartDto body or is null. Blocking variants wait for the
 * Operation and answer 204; async variants answer 202 with links from the operation id. All work
 * after publishOn runs on the inherited scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationInfoService;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AutoStartDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.safepoint.restore.override",
        matchIfMissing = true,
        havingValue = "false")
@RestController("AppManager.Application.v1.SafepointRestoreController")
@SuppressWarnings("WeakerAccess")
public class SafepointRestoreController extends AbstractAppManagerController {

    private final ApplicationService applicationService;
    private final ApplicationInfoService versionService;

    @Autowired
    public SafepointRestoreController(
            ApplicationService applicationService,
            ApplicationInfoService versionService) {
        this.applicationService = applicationService;
        this.versionService = versionService;
    }

    /* No Prefer */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/safepoint/{safepointId}/restore",
            method = RequestMethod.POST,
            consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> restoreSafepoint(
            @PathVariable("applicationId") G5ApplicationId id,
            @PathVariable("safepointId") String safepointId,
            @RequestBody Mono<AutoStartDto> mono
    ) {
        // validate's return value is discarded, so only an exception from it can stop the chain,
        // and that happens before getVersion. The body Mono is subscribed only inside the flatMap,
        // after the version is known. An empty body becomes AutoStartDto(null), which gives
        // restoreSafepoint the same null autoStart as restoreSafepointEmpty.
        return Mono.just(id)
                .publishOn(scheduler)
                .map(ignored -> validate(safepointId, "safepoint.restore"))
                .map(ignored -> versionService.getVersion(id))
                .flatMap(version -> mono
                        .defaultIfEmpty(new AutoStartDto(null))
                        .map(request -> applicationService.restoreSafepoint(
                                id, version, safepointId, request.getAutoStart()))
                )
                .flatMap(Operation::toMono);
    }

    /* No Prefer with Empty Body */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/safepoint/{safepointId}/restore",
            method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> restoreSafepointEmpty(
            @PathVariable("applicationId") G5ApplicationId id,
            @PathVariable("safepointId") String safepointId
    ) {
        // This mapping has no consumes condition, so requests that don't meet the application/json
        // condition, such as a POST with no body, are served here with autoStart passed as null.
        return Mono.just(id)
                .publishOn(scheduler)
                .map(ignored -> validate(safepointId, "safepoint.restore"))
                .map(ignored -> versionService.getVersion(id))
                .map(version -> applicationService.restoreSafepoint(id, version, safepointId, null))
                .flatMap(Operation::toMono);
    }

    /* Respond-Async */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/safepoint/{safepointId}/restore",
            method = RequestMethod.POST,
            headers = "Prefer=respond-async",
            consumes = "application/json")
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> restoreSafepointAsync(
            @PathVariable("applicationId") G5ApplicationId id,
            @PathVariable("safepointId") String safepointId,
            @RequestBody Mono<AutoStartDto> mono
    ) {
        // Follows the same steps as restoreSafepoint but keeps only getId of the started
        // Operation, so the 202 reply does not wait for the restore. The body gets no default
        // here, so restoreSafepoint runs only when the body emits a value.
        return Mono.just(id)
                .publishOn(scheduler)
                .map(ignored -> validate(safepointId, "safepoint.restore"))
                .map(ignored -> versionService.getVersion(id))
                .flatMap(version -> mono.map(
                        request -> applicationService.restoreSafepoint(
                                id, version, safepointId, request.getAutoStart())
                                .getId()
                        )
                )
                .map(ApplicationOperations::applicationOperationLinks);
    }

    /* Respond-Async with Empty Body */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/safepoint/{safepointId}/restore",
            method = RequestMethod.POST,
            headers = "Prefer=respond-async")
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> restoreSafepointAsyncEmpty(
            @PathVariable("applicationId") G5ApplicationId id,
            @PathVariable("safepointId") String safepointId
    ) {
        // Async counterpart of restoreSafepointEmpty: autoStart is null, and the operation id is
        // turned into links right after restoreSafepoint returns.
        return Mono.just(id)
                .publishOn(scheduler)
                .map(ignored -> validate(safepointId, "safepoint.restore"))
                .map(ignored -> versionService.getVersion(id))
                .map(version -> applicationService.restoreSafepoint(
                        id, version, safepointId, null).getId()
                )
                .map(ApplicationOperations::applicationOperationLinks);
    }

}
