package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.annotations.Nonnull;

import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Flux;
import reactor.core.publisher.FluxSink;
import reactor.core.publisher.Mono;

import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.DomainToDtoMapperRegistry;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.LongOperationProgressMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationIdsListDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationNotFoundDto;
import com.e1c.g5rt.server.operations.Operation;

/**
 * Registered unless the override property is set to anything other than "false"; an absent
 * property keeps it active, so a replacement controller must set the property to disable this one.
 */
@Controller("AppManager.Operations.v1.GroupResultWithProgressController")
@ConditionalOnProperty(
        value = "appmanager.controller.v1.operation.groupResultWithProgress.override",
        havingValue = "false",
        matchIfMissing = true)
class GroupResultWithProgressController extends AbstractAppManagerController {

    private final OperationService operationService;
    private final DomainToDtoMapperRegistry resultMapper;
    private final LongOperationProgressMapper progressMapper;
    private final ProgressNotifier progressNotifier;

    @Autowired
    GroupResultWithProgressController(
            OperationService operationService,
            DomainToDtoMapperRegistry mapper,
            ProgressNotifier progressNotifier,
            LongOperationProgressMapper progressMapper) {
        this.operationService = operationService;
        this.resultMapper = mapper;
        this.progressNotifier = progressNotifier;
        this.progressMapper = progressMapper;
    }

    /**
     * @api {POST} /manager/api/v1/{area}/operations/result/?progress=true
     *
     * REST endpoint to stream a progress of long operations and their results.
     *
     * Clients submits a list of ids of long operations, which progress and result
     * they wish to watch. Operations that cannot be found are reported with a separate
     * "not found" entry in the stream.
     *
     * This is a streaming endpoint, in order to watch the progress of the operation further,
     * you are recommended to subscribe to this endpoint using WebFlux or write your own
     * subscriber to read and parse the stream of events.
     * Please note that the stream is in a form of {@code application/x-ndjson}.
     *
     * @apiGroup Operations
     *
     * @param area product area
     * @param exchange exchange
     * @param operationsRequest list of operations to get result and progress
     * @return stream of long operations progress entities
     */
    @ResponseBody
    @RequestMapping(path = "/manager/api/v1/{area}/operations/result",
            method = RequestMethod.POST,
            produces = "application/x-ndjson",
            params = "progress=true")
    public Flux<Object> streamResult(
            @PathVariable("area") String area,
            ServerWebExchange exchange, @RequestBody Mono<OperationIdsListDto> operationsRequest) {

        // The lookup runs on the controller scheduler, not the request thread. Ids with no
        // operation reach the group as null-valued entries and are emitted as "not found" entries
        // instead of failing the stream.
        return operationsRequest.map(request -> new OperationsGroup(operationService.findOperations(request.getIds(), area)))
                .subscribeOn(scheduler)
                .flatMapMany(operationsGroup -> Flux
                        .create(emitter -> progressNotifier.subscribeGroup(operationsGroup, emitter, scheduler),
                                FluxSink.OverflowStrategy.LATEST)
                        .publishOn(scheduler)
                        .map(event -> toResponse(exchange, resolveLocales(exchange), event)));
    }

    @Nonnull
    private Object toResponse(ServerWebExchange exchange, List<Locale> locales, Object event) {
        // Progress snapshots arrive as the Operation itself; the same instance is emitted once
        // more just before its result.
        if (event instanceof Operation<?>) {
            return progressMapper.toDto((Operation<?>) event, locales, exchange);
        }

        // Sent once per unknown id, before any progress of the found operations.
        if (event instanceof MissingOperation) {
            String operationId = ((MissingOperation) event).getOperationId();
            return OperationNotFoundDto.forId(operationId);
        }

        // Anything else is the result of a completed operation
        return resultMapper.mapToDto(DtoMapper.ApiVersion.v1, event, exchange);
    }
}
