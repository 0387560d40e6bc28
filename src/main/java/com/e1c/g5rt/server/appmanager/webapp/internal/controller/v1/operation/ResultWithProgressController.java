package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.annotations.Nonnull;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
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
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.LongOperationErrorMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.LongOperationProgressMapper;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.server.operations.OperationFailure;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.OperationNotFoundException;

/**
 * Active unless the override property is set to anything other than "false".
 */
@Controller("AppManager.Operations.v1.ResultWithProgressController")
@ConditionalOnProperty(
        value = "appmanager.controller.v1.operation.resultWithProgress.override",
        havingValue = "false",
        matchIfMissing = true)
class ResultWithProgressController extends AbstractAppManagerController {

    private final OperationService operationService;
    private final LongOperationProgressMapper progressMapper;
    private final LongOperationErrorMapper errorMapper;
    private final DomainToDtoMapperRegistry resultMapper;
    private final ProgressNotifier progressNotifier;

    @Autowired
    ResultWithProgressController(
            OperationService operationService,
            DomainToDtoMapperRegistry resultMapper,
            ProgressNotifier progressNotifier,
            LongOperationErrorMapper errorMapper,
            LongOperationProgressMapper progressMapper) {
        this.operationService = operationService;
        this.resultMapper = resultMapper;
        this.progressNotifier = progressNotifier;
        this.errorMapper = errorMapper;
        this.progressMapper = progressMapper;
    }

    /**
     * @api {GET} /manager/api/v1/{area}/operations/{id}/result?progress=true
     *
     * REST endpoint to stream a progress of long operation and its result.
     *
     * <ul>
     *     <li>If operation with provided id is not found, returned Flux completes with an error
     *     {@link OperationNotFoundException}.</li>
     *     <li>While the operation is running, its progress is emitted periodically; once it has finished,
     *     the final progress and the result are emitted.</li>
     *     <li>If the operation fails with {@link OperationFailure} after the response has been committed,
     *     the failure is rendered into an error entity and emitted as the last event of the stream.</li>
     * </ul>
     *
     * This is a streaming endpoint, in order to watch the progress of the operation further,
     * you are recommended to subscribe to this endpoint using WebFlux or write your own
     * subscriber to read and parse the stream of events.
     * Please note that the stream is in a form of {@code application/x-ndjson}.
     *
     * @apiGroup Operations
     *
     * @param id operation id
     * @param area product area
     * @param exchange exchange
     * @return stream of long operations progress entities
     */
    @ResponseBody
    @RequestMapping(path = "/manager/api/v1/{area}/operations/{id}/result",
            method = RequestMethod.GET,
            produces = "application/x-ndjson",
            params = "progress=true")
    public Flux<Object> streamResultWithProgress(
            @PathVariable("id") String id,
            @PathVariable("area") String area,
            ServerWebExchange exchange) {
        // Resolved once, before subscribing, and shared by every event and by the error mapping.
        List<Locale> locales = resolveLocales(exchange);

        // Deferred so that not-found is signalled as a stream error before anything is written,
        // and so can still produce a normal error response.
        return Mono.defer(() -> Mono.just(operationService.findOperation(id, area)
                        .orElseThrow(notFoundError(id, area))))
                .subscribeOn(scheduler)
                .flux()
                .flatMap(ongoingOperation -> Flux.create(
                        emitter -> progressNotifier
                                .subscribeOperation(ongoingOperation, emitter, scheduler),
                        FluxSink.OverflowStrategy.LATEST)
                        .publishOn(scheduler)
                        .map(event -> toResponse(exchange, locales, event)))

                // Once the response is committed, an operation failure can only be reported
                // inside the stream, so it is rendered into an error entity.
                .onErrorResume(
                        throwable -> throwable instanceof OperationFailure && exchange.getResponse().isCommitted(),
                        throwable -> Mono.just(errorMapper.toResponse(
                                id,
                                area,
                                throwable,
                                locales,
                                exchange)));
    }

    @Nonnull
    private Object toResponse(ServerWebExchange exchange, List<Locale> locales, Object event) {
        // Completion emits the operation once more, as its final progress, and then its result
        // object.
        if (event instanceof Operation<?>) {
            return progressMapper.toDto((Operation<?>) event, locales, exchange);
        }

        // Anything else is the result of the completed operation
        return resultMapper.mapToDto(DtoMapper.ApiVersion.v1, event, exchange);
    }

    @Nonnull
    private Supplier<OperationNotFoundException> notFoundError(String id, String area) {
        return () -> new OperationNotFoundException(() -> IMessageList.Messages.operationNotFound(id, area));
    }
}
