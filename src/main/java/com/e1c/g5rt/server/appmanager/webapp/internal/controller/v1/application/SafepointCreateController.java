/*
 * Creates a safepoint for an application via PUT: it first reads the application's current version
 * from ApplicationInfoService, then passes that version with the id to
 * ApplicationService.createSafepoint. Both endpoints do this work after publishOn on the inherited
 * scheduler. The plain endpoint waits for the Operation's result and maps the safepoint to a
 * SafepointDto using the exchange. With Prefer: respond-async, the endpoint returns 202 and links
 * built from the operation id without waiting.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationInfoService;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SafepointDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SafepointMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Included in the context while the safepoint.create override property is missing or false.
 */
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.safepoint.create.override",
        matchIfMissing = true,
        havingValue = "false")
@Controller("AppManager.Application.v1.SafepointCreateController")
@SuppressWarnings("WeakerAccess")
public class SafepointCreateController extends AbstractAppManagerController {

    private final ApplicationService applicationService;
    /**
     * Supplies the version that createSafepoint receives.
     */
    private final ApplicationInfoService versionService;
    private final SafepointMapper safepointMapper;

    @Autowired
    public SafepointCreateController(
            final ApplicationService applicationService,
            final ApplicationInfoService versionService,
            final SafepointMapper safepointMapper) {
        this.applicationService = applicationService;
        this.versionService = versionService;
        this.safepointMapper = safepointMapper;
    }

    /* No Prefer */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/safepoint",
            method = RequestMethod.PUT,
            produces = "application/json")
    @ResponseBody
    public Mono<SafepointDto> createSafepoint(
            @PathVariable("applicationId") G5ApplicationId id,
            ServerWebExchange exchange
    ) {
        // The version is read immediately before the create call in the same chain, so
        // createSafepoint gets whatever getVersion reports at that moment. The exchange both seeds
        // the chain and is handed to the mapper that builds the response DTO.
        return Mono.just(exchange)
                .publishOn(scheduler)
                .map(ignored -> versionService.getVersion(id))
                .map(version -> applicationService.createSafepoint(id, version))
                .flatMap(Operation::toMono)
                .map(safepoint -> safepointMapper.toDto(safepoint, exchange));
    }

    /* Respond-Async */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/safepoint",
            method = RequestMethod.PUT,
            produces = "application/json",
            headers = "Prefer=respond-async")
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> createSafepointAsync(
            @PathVariable("applicationId") G5ApplicationId id,
            ServerWebExchange exchange
    ) {
        // Performs the same version lookup and create call as createSafepoint but keeps only the
        // operation id, so the 202 reply is built as soon as the operation is started.
        return Mono.just(exchange)
                .publishOn(scheduler)
                .map(ignored -> versionService.getVersion(id))
                .map(version -> applicationService.createSafepoint(id, version).getId())
                .map(ApplicationOperations::applicationOperationLinks);
    }

}
