/*
 * Handles a PUT that replaces an application's permissions. The validated JSON body is converted
 * by PermissionsMapper into the service's permissions type. ApplicationService.setPermissions
 * receives it together with the id and the version parsed from If-Match. The Mono of the returned
 * Operation decides when the empty 204 response completes or fails.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.PermissionsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.PermissionsMapper;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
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

@Controller(value = "AppManager.Application.v1.SetPermissionsController")
public class SetPermissionsController extends AbstractAppManagerController {

    private final ApplicationService applicationService;
    private final PermissionsMapper permissionsMapper;

    /**
     * Constructor injection keeps both collaborators final. The constructor is package-private,
     * which Spring can still call when it builds the bean.
     */
    @Autowired
    SetPermissionsController(ApplicationService applicationService,
            PermissionsMapper permissionsMapper) {
        this.applicationService = applicationService;
        this.permissionsMapper = permissionsMapper;
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/permissions",
            method = RequestMethod.PUT,
            consumes = {MediaType.APPLICATION_JSON_VALUE},
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> setPermissions(@PathVariable("applicationId") G5ApplicationId id,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag,
            @RequestBody Mono<PermissionsDto> body) {

        // validate runs on whichever thread emits the decoded body. publishOn then moves every
        // later step onto the inherited scheduler: the mapping, the version parsing and the
        // service call. An exception in any of them, such as a malformed If-Match, becomes an
        // error of the returned Mono.
        return body.map(permissions -> validate(permissions, "set"))
                .publishOn(scheduler)
                .map(permissions -> applicationService
                        .setPermissions(id,
                                ETagVersions.parseCompoundVersion(etag),
                                permissionsMapper.toPermissions(permissions)))
                .flatMap(Operation::toMono);
    }
}
