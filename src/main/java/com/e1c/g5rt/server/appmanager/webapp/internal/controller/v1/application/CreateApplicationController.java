/*
 * Creates a new application from a POST to the applications root, in a synchronous or asynchronous
 * form chosen by the Prefer: respond-async header. Both forms validate the request and each nested
 * storage request, then choose how to build the domain request. A request carrying a project
 * archive file token goes through CreateApplicationRequestMapper, and any other through
 * ImportApplicationRequestMapper. The synchronous form waits for the resulting operation and
 * returns the created application as a DTO, while the asynchronous form answers 202 with links to
 * the operation.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationInfoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageCreateRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.CreateApplicationRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.CreateApplicationRequestMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ImportApplicationRequestMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Rest controller to create new application.
 */
@Controller("AppManager.Application.v1.CreateApplicationController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.create.override",
    havingValue = "false",
    matchIfMissing = true
)
public class CreateApplicationController extends AbstractAppManagerController {

    /**
     * Maps the created ApplicationInfo to the response DTO; only the synchronous endpoint uses it.
     */
    private final ApplicationService applicationService;
    private final ApplicationInfoMapper applicationMapper;
    private final CreateApplicationRequestMapper createRequestMapper;
    private final ImportApplicationRequestMapper importRequestMapper;

    /**
     * Package-private constructor that Spring still uses for injection; the four collaborators are
     * fixed for the bean's lifetime.
     */
    @Autowired
    CreateApplicationController(
        ApplicationService applicationService,
        ApplicationInfoMapper applicationMapper,
        CreateApplicationRequestMapper createRequestMapper,
        ImportApplicationRequestMapper importRequestMapper
    ) {
        this.applicationService = applicationService;
        this.applicationMapper = applicationMapper;
        this.createRequestMapper = createRequestMapper;
        this.importRequestMapper = importRequestMapper;
    }

    /**
     * Create new application.
     *
     * @param requestDto request payload with options for new application
     * @return API information for created application
     */
    @RequestMapping(
        path = "/manager/api/v1/applications",
        method = RequestMethod.POST,
        produces = MediaType.APPLICATION_JSON_VALUE,
        consumes = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseBody
    public Mono<ApplicationDto> createApplication(
        ServerWebExchange context,
        @RequestBody Mono<CreateApplicationRequestDto> requestDto
    ) {
        // The top-level DTO is validated first and then its storages, both before publishOn, so an
        // invalid request fails without reaching the service. The create call, the wait through
        // Operation::toMono and the mapping of ApplicationInfo with the exchange run on the
        // scheduler.
        return requestDto.map(it -> validate(it, "create"))
            .map(this::validateStorageRequests)
            .publishOn(scheduler)
            .map(this::selectCreateOperation)
            .flatMap(Operation::toMono)
            .map(info -> applicationMapper.toDto(info, context));
    }

    /**
     * Create new application.
     *
     * @param requestDto request payload with options for new application
     * @return operation links for application builder operation
     */
    @RequestMapping(
        path = "/manager/api/v1/applications",
        method = RequestMethod.POST,
        produces = MediaType.APPLICATION_JSON_VALUE,
        consumes = MediaType.APPLICATION_JSON_VALUE,
        headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(value = HttpStatus.ACCEPTED)
    public Mono<OperationLinks> createApplicationAsync(@RequestBody Mono<CreateApplicationRequestDto> requestDto) {
        // Same validation and operation selection as createApplication, but the chain stops at the
        // operation id, so the 202 response carries links without awaiting the operation's
        // outcome.
        return requestDto.map(it -> validate(it, "create"))
            .map(this::validateStorageRequests)
            .publishOn(scheduler)
            .map(this::selectCreateOperation)
            .map(Operation::getId)
            .map(ApplicationOperations::applicationOperationLinks);
    }

    /**
     * Validates the nested storage requests and returns the same request object.
     */
    private CreateApplicationRequestDto validateStorageRequests(CreateApplicationRequestDto request) {
        // A null storage list is allowed and skips nested validation; an empty list passes
        // trivially. Each present storage is validated with the same "create" key as the parent;
        // if validate throws, the remaining storages are not checked and the request fails.
        List<ApplicationStorageCreateRequestDto> requestStorages = request.getStorages();
        if (requestStorages != null) {
            requestStorages.forEach(it -> validate(it, "create"));
        }
        return request;
    }

    @Nonnull
    private Operation<ApplicationInfo> selectCreateOperation(
        CreateApplicationRequestDto request
    ) {
        // The choice depends only on whether the token is non-null. For example, a request with a
        // token takes the create mapper, while a request without one goes to the import mapper's
        // create method; both paths call the same service method.
        var token = request.getProjectArchiveFileToken();
        if (token != null) {
            return applicationService.createApplication(createRequestMapper.toApplicationRequest(request));
        }
        return applicationService.createApplication(importRequestMapper.create(request));
    }

}
