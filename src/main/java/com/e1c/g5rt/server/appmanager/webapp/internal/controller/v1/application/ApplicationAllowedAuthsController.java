/*
 * Serves a PUT that replaces an application's allowed authentications as one list, guarded by the
 * If-Match version. The JSON array body is validated item by item, converted to domain values and
 * handed to ApplicationService together with the parsed version. The response is an empty 204 once
 * the returned operation's Mono completes. The bean is registered only while the override property
 * is false or absent, so any other value leaves this endpoint out.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AllowedAuthDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AllowedAuthMapper;
import com.e1c.g5rt.server.operations.Operation;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * REST controller to manage application authentications.
 */
@Controller("AppManager.Application.v1.ApplicationAllowedAuthsController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.allowedAuths.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationAllowedAuthsController extends AbstractAppManagerController {

    private final ApplicationService applicationService;
    private final AllowedAuthMapper dtoConverter;

    /**
     * Constructor injection keeps both collaborators final and fixed for the bean's lifetime.
     */
    @Autowired
    public ApplicationAllowedAuthsController(
        ApplicationService applicationService,
        AllowedAuthMapper dtoConverter
    ) {
        this.applicationService = applicationService;
        this.dtoConverter = dtoConverter;
    }

    /**
     * Put full list of allowed authentications for application.
     *
     * @param applicationId internal application identifier
     * @param compoundVersion application data version
     * @param requestAuths allowed authentications
     *
     * @return completion signal
     */
    @RequestMapping(
        path = {"/manager/api/v1/applications/{applicationId}/allowed-auths"},
        method = RequestMethod.PUT,
        consumes = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> putAllowedAuths(
        @PathVariable("applicationId") G5ApplicationId applicationId,
        @RequestHeader(HttpHeaders.IF_MATCH) ETag compoundVersion,
        @RequestBody Mono<List<AllowedAuthDto>> requestAuths
    ) {
        // subscribeOn moves the whole chain onto the inherited scheduler wherever it is written.
        // Validation runs before any conversion, so an item that fails it stops the request before
        // the service is called. ignoreElement and cast turn the operation result into the
        // Mono<Void> behind the 204. An empty JSON array skips validation and sends an empty list
        // to the service. A missing If-Match header is rejected by Spring before this method runs,
        // because the header is required by default.
        return requestAuths
            .map(auths -> {
                // validate is used only for its checks here; its return value is dropped and the
                // original list is passed on.
                auths.forEach(it -> validate(it, "switch"));
                return auths;
            })
            .map(auths -> applyAllowedAuths(applicationId, compoundVersion, auths))
            .flatMap(Operation::toMono)
            .ignoreElement()
            .cast(Void.class)
            .subscribeOn(scheduler);
    }

    @Nonnull
    private Operation<Void> applyAllowedAuths(
        G5ApplicationId applicationId,
        ETag compoundVersion,
        List<AllowedAuthDto> dtoAllowedAuths
    ) {
        // Each DTO is mapped independently, and the collected list cannot be modified afterwards,
        // so the service receives a fixed copy of the request content.
        var allowedAuths = dtoAllowedAuths.stream().map(dtoConverter::toAllowedAuth).collect(Collectors.toUnmodifiableList());
        // The If-Match ETag is parsed into the compound version the service works with; since this
        // runs inside a map step, an exception from parsing becomes an error signal of the Mono.
        return applicationService.setAllowedAuths(applicationId, ETagVersions.parseCompoundVersion(compoundVersion), allowedAuths);
    }

}
