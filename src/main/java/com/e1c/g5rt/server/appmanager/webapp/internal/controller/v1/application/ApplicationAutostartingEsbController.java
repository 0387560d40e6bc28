/*
 * Handles a PUT that turns automatic ESB starting on or off for one application. The JSON body is
 * validated first. Its requested direction then picks the ApplicationService call, which gets the
 * id and the version parsed from the If-Match header. The Operation that call returns is turned
 * into a Mono. The response, which has no body, finishes when that Mono completes or fails.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AutostartingEsbSwitchRequest;
import com.e1c.g5rt.server.operations.Operation;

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
 * Spring registers this bean only when the property is "false" or is not set at all; any other
 * value leaves the class out of the context.
 */
@ConditionalOnProperty(name = "appmanager.controller.v1.application.autostarting.esb.override", havingValue = "false", matchIfMissing = true)
@Controller(value = "AppManager.Application.v1.ApplicationAutostartingEsbController")
public class ApplicationAutostartingEsbController extends AbstractAppManagerController {

    @Autowired
    private ApplicationService applicationService;

    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/autostarting-esb",
            method = RequestMethod.PUT,
            consumes = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> setAutostartingEsb(@PathVariable("applicationId") G5ApplicationId id,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag,
            @RequestBody Mono<AutostartingEsbSwitchRequest> body) {

        // The value validate returns is what the next step receives, and "switch" is only a label
        // passed to it. ignoreElement drops anything the operation's Mono emits, and cast just
        // retypes the empty result as Void. subscribeOn moves the subscription onto the inherited
        // scheduler.
        return body
                .map(req -> validate(req, "switch"))
                .map(req -> applyAutostartingEsb(id, etag, req))
                .flatMap(Operation::toMono)
                .ignoreElement()
                .cast(Void.class)
                .subscribeOn(scheduler);
    }

    @Nonnull
    private Operation<Void> applyAutostartingEsb(G5ApplicationId id,
            ETag etag,
            AutostartingEsbSwitchRequest req) {

        // isEnable is tested first, so a request that reports both flags enables. A request that
        // reports neither reaches the exception; because this runs inside map, Reactor turns it
        // into an error signal of the response Mono.
        if (req.isEnable()) {
            return applicationService.enableAutostartingEsb(id, ETagVersions.parseCompoundVersion(etag));
        } else if (req.isDisable()) {
            return applicationService.disableAutostartingEsb(id, ETagVersions.parseCompoundVersion(etag));
        } else {
            throw new IllegalArgumentException("Desired status is neither enabled nor disabled.");
        }
    }

}
