package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.annotations.Nonnull;

import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.DomainToDtoMapperRegistry;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.OperationNotFoundException;

@Controller("AppManager.Operations.v1.ResultController")
@ConditionalOnProperty(
        value = "appmanager.controller.v1.operation.result.override",
        havingValue = "false",
        matchIfMissing = true)
class ResultController extends AbstractAppManagerController {

    private final OperationService operationService;
    private final DomainToDtoMapperRegistry resultMapper;

    @Autowired
    ResultController(
            OperationService operationService,
            DomainToDtoMapperRegistry mapper) {
        this.operationService = operationService;
        this.resultMapper = mapper;
    }

    /**
     * @api {GET} /manager/api/v1/{area}/operations/{id}/result
     *
     * REST endpoint to get a result of long operations.
     *
     * Depending on the ongoing operation lifecycle, this endpoint will yield either the result
     * of the operation (if it has already been completed) or complete as soon as the result is ready.
     *
     * @apiGroup Operations
     *
     * @param id operation id
     * @param area product area
     * @param exchange exchange
     * @return result of the long operation
     */
    @ResponseBody
    @RequestMapping(path = "/manager/api/v1/{area}/operations/{id}/result",
            produces = MediaType.APPLICATION_JSON_VALUE,
            method = RequestMethod.GET)
    public Mono<Object> getResult(
            @PathVariable("id") String id,
            @PathVariable("area") String area,
            ServerWebExchange exchange) {
        // Deferring makes the lookup and the possible not-found error happen at subscription time
        // on the scheduler, so the error travels through the Mono instead of being thrown from the
        // handler method.
        return Mono.defer(() -> Mono.just(operationService.findOperation(id, area)
                        .orElseThrow(notFoundError(id, area))))
                .subscribeOn(scheduler)
                .flatMap(Operation::toMono)
                .map(result -> resultMapper.mapToDto(DtoMapper.ApiVersion.v1, result, exchange));
    }

    /**
     * Returns a supplier so that orElseThrow builds the exception only when the operation is
     * absent.
     */
    @Nonnull
    private Supplier<OperationNotFoundException> notFoundError(String id, String area) {
        return () -> new OperationNotFoundException(() -> IMessageList.Messages.operationNotFound(id, area));
    }
}
