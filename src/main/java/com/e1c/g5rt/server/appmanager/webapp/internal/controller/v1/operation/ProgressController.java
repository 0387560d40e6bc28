/*
 * Answers a single GET with the current progress of one long operation, not a stream. The
 * operation is looked up by id within the area through OperationService. When it is absent, an
 * OperationNotFoundException is thrown; otherwise the operation is mapped to a progress DTO in the
 * request's locales. The work runs synchronously inside the handler call with no scheduler, so
 * each request yields one snapshot. Clients wanting updates must call again or use the streaming
 * result endpoint.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.LongOperationProgressDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.LongOperationProgressMapper;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.OperationNotFoundException;

/**
 * The bean is registered only while the override property is absent or equals "false"; any other
 * value leaves this controller out.
 */
@Controller("AppManager.Operations.v1.ProgressController")
@ConditionalOnProperty(
        value = "appmanager.controller.v1.operation.progress.override",
        havingValue = "false",
        matchIfMissing = true)
class ProgressController extends AbstractAppManagerController {

    private final OperationService operationService;
    private final LongOperationProgressMapper progressMapper;

    @Autowired
    ProgressController(
            OperationService operationService,
            LongOperationProgressMapper progressMapper) {
        this.operationService = operationService;
        this.progressMapper = progressMapper;
    }

    /**
     * @api {GET} /manager/api/v1/{area}/operations/{id}/progress
     *
     * REST endpoint to get a progress of long operation by id.
     *
     * <p>
     *     Please use this endpoint when you need to track a progress of a particular
     *     operation.
     *</p>
     *
     * @apiGroup Operations
     *
     * @param id operation id
     * @param area product area
     * @param exchange exchange
     * @return long operation progress entity
     */
    @ResponseBody
    @RequestMapping(path = "/manager/api/v1/{area}/operations/{id}/progress",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public LongOperationProgressDto getProgress(
            @PathVariable("id") String id,
            @PathVariable("area") String area,
            ServerWebExchange exchange) {
        Optional<Operation<?>> operation = operationService.findOperation(id, area);
        if (operation.isEmpty()) {
            // The message is built lazily by the supplier and names both the id and the area that
            // were searched.
            throw new OperationNotFoundException(() -> IMessageList.Messages.operationNotFound(id, area));
        }

        // Locales resolved from the exchange by the base class go to the mapper together with the
        // exchange itself.
        return progressMapper.toDto(operation.get(), resolveLocales(exchange), exchange);
    }
}
