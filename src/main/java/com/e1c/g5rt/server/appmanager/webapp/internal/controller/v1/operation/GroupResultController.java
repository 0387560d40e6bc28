package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper.ApiVersion;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.DomainToDtoMapperRegistry;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.LongOperationErrorMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationIdsListDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationNotFoundDto;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.server.operations.OperationFailure;

import java.util.ArrayList;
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
import reactor.core.publisher.Mono;

/**
 * A controller for getting a collection of operation results.
 *
 * <p>The controller can be disabled by using a configuration property named
 * {@code appmanager.controller.v1.operation.groupResult.override}</p>
 *
 * @see Controller
 * @see ConditionalOnProperty
 */
@ConditionalOnProperty(
		name = "appmanager.controller.v1.operation.groupResult.override",
		havingValue = "false",
		matchIfMissing = true
)
@Controller("AppManager.Operations.v1.GroupResultController")
class GroupResultController extends AbstractAppManagerController {

	private final OperationService operationService;
	private final DomainToDtoMapperRegistry resultMapper;
	private final LongOperationErrorMapper errorMapper;

	@Autowired
	GroupResultController(
			OperationService operationService,
			DomainToDtoMapperRegistry resultMapper,
			LongOperationErrorMapper errorMapper
	) {
		this.operationService = operationService;
		this.resultMapper = resultMapper;
		this.errorMapper = errorMapper;
	}

	/**
	 * Retrieves results of operations associated with the specified collection of identifiers.
	 *
	 * <p>The response contains service-specific json objects describing result of operations or the reason of failure
	 * <br>If an operation cannot be found,
	 * then the response will contain an operation-not-found object for its identifier.</p>
	 *
	 * <p>HTTP verb: POST<br>
	 * HTTP uri:  manager/api/v1/{area}/operations/result</p>
	 *
	 * @param area     a unique identifier for area in which the operations are running to be queried
	 * @param exchange a http exchange object used for resolving a language specified in a request
	 * @param mono     a reactor mono request, wrapping a DTO object containing a collection of operations identifiers
	 *
	 * @return a reactor flux response, wrapping a collection of service-specific json objects with result of operations inside
	 *
	 * @see OperationFailure
	 */
	@RequestMapping (value = "/manager/api/v1/{area}/operations/result",
			method = RequestMethod.POST,
			consumes = "application/json",
			produces = "application/x-ndjson"
	)
	@ResponseBody
	public Flux<Object> getResults(
			@PathVariable ("area") String area,
			ServerWebExchange exchange,
			@RequestBody Mono<OperationIdsListDto> mono
	) {
		// The id list is turned into a stream of per-operation results emitted as NDJSON, one
		// object per line.
		return mono
				.subscribeOn(scheduler)
				.map(request -> collectResults(request.getIds(), area, exchange, resolveLocales(exchange)))
				.flatMapMany(results -> results);
	}

	private Flux<Object> collectResults(
			List<String> idList,
			String area,
			ServerWebExchange exchange,
			List<Locale> locales
	) {
		ArrayList<Mono<Object>> results = new ArrayList<>();
		// All lookups run eagerly before any result is subscribed; unknown ids yield an immediate
		// not-found entry.
		idList.forEach(opId -> operationService.findOperation(opId, area)
				.ifPresentOrElse(
						op -> results.add(resultOf(exchange, locales, op)),
						() -> results.add(Mono.just(OperationNotFoundDto.forId(opId)))
				)
		);
		// merge emits results as each completes, so the output order can differ from the request
		// order; clients must match entries by the id they contain.
		return Flux.merge(results).subscribeOn(scheduler);
	}

	@Nonnull
	private Mono<Object> resultOf(ServerWebExchange exchange, List<Locale> locales, Operation<?> op) {
		// An operation with no result yet emits nothing, since the result stream is empty.
		return op.toMono()
				.map(o -> resultMapper.mapToDto(ApiVersion.v1, o, exchange))
				.onErrorResume(OperationFailure.class, f -> Mono.just(errorMapper.toResponse(op, f, locales, exchange)));

	}
}
