package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.EventLogManager;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ExportRangeRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ExportRangeMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Controller for exporting a custom time range from the application event log.
 */
@Controller("AppManager.Application.v1.EventLogExportRangeController")
public final class EventLogExportRangeController extends AbstractAppManagerController {

    /**
     * Set once by the constructor; this is the only collaborator the handler calls.
     */
    private final EventLogManager eventLogManager;

    @Autowired
    public EventLogExportRangeController(EventLogManager eventLogManager) {
        this.eventLogManager = eventLogManager;
    }

    @ResponseBody
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/eventlog/export-range",
            method = RequestMethod.POST,
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    public Mono<OperationLinks> exportRange(ServerWebExchange exchange,
                                            @PathVariable("applicationId") G5ApplicationId applicationId,
                                            @RequestBody Mono<ExportRangeRequest> exportRangeRequest) {
        // The manager is called only after the body Mono emits, so a body that fails to decode
        // fails the request before any export starts. The operation id becomes links through
        // applicationOperationLinksWithCancel.
        return exportRangeRequest.subscribeOn(scheduler)
                .map(r -> eventLogManager.exportRange(applicationId, ExportRangeMapper.toDomain(r)))
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinksWithCancel);
    }
}
