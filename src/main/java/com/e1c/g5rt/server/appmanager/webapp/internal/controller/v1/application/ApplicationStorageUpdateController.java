/*
 * Handles a PUT that updates one binary-store storage of an application under the If-Match
 * version. The JSON body is validated and combined with the storage id from the path into a domain
 * update request. That request goes to ApplicationService with the parsed version, and the client
 * gets an empty 204 after the returned operation's Mono finishes. The controller is registered
 * only while its override property is false or unset.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageRequestMapper;
import com.e1c.g5rt.server.operations.Operation;

import java.util.UUID;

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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Controller to update application storage.
 */
@Controller("AppManager.Storage.v1.ApplicationStorageUpdateController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.storage.update.override",
    havingValue = "false",
    matchIfMissing = true
)
public final class ApplicationStorageUpdateController
    extends AbstractAppManagerController {

    /**
     * Field injection: Spring sets the service after construction, so it stays null if the class
     * is created directly.
     */
    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(
        method = RequestMethod.PUT,
        path = "/manager/api/v1/applications/{applicationId}/binary-store/storages/{storageId}",
        consumes = MediaType.APPLICATION_JSON_VALUE,
        produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> updateStorage(
        ServerWebExchange exchange,
        @PathVariable("applicationId") G5ApplicationId applicationId,
        @PathVariable("storageId") UUID storageId,
        @RequestBody Mono<ApplicationStorageDto> requestStorageDto,
        @RequestHeader(HttpHeaders.IF_MATCH) ETag applicationVersion
    ) {
        // subscribeOn is written first but still moves the whole chain, including validation and
        // the service call, onto the inherited scheduler. The storage id handed to
        // fromUpdateRequest is always the path value. The final flatMap drops whatever the
        // operation yields and completes empty, which produces the Mono<Void> behind the 204
        // status. Exceptions from validation, version parsing or the operation propagate as error
        // signals.
        return requestStorageDto.subscribeOn(scheduler).map(it -> validate(it, "update"))
            .map(it -> ApplicationStorageRequestMapper.fromUpdateRequest(storageId, it))
            .map(it -> applicationService.updateStorage(applicationId, ETagVersions.parseCompoundVersion(applicationVersion), it)).flatMap(
                Operation::toMono
            ).flatMap(v -> Mono.empty());
    }

}
