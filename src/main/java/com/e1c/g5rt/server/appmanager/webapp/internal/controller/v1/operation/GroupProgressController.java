package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.LongOperationProgressMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationIdsListDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationNotFoundDto;
import com.e1c.g5rt.server.operations.Operation;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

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
 * A controller for getting a collection of operations progress at once.
 *
 * <p>The controller can be disabled by using a configuration property named
 * {@code appmanager.controller.v1.operation.groupProgress.override}</p>
 *
 * @see Controller
 * @see ConditionalOnProperty
 */
@ConditionalOnProperty (
		name = "appmanager.controller.v1.operation.groupProgress.override",
		havingValue = "false",
		matchIfMissing = true
)
@Controller ("AppManager.Operations.v1.GroupProgressController")
class GroupProgressController extends AbstractAppManagerController {

	private final OperationService operationService;
	private final LongOperationProgressMapper responseMapper;

	@Autowired
	GroupProgressController(OperationService operationService, LongOperationProgressMapper responseMapper) {
		this.operationService = operationService;
		this.responseMapper = responseMapper;
	}

	/**
	 * Retrieves statuses of operations associated with the specified collection of identifiers.
	 *
	 * <p>The response contains information about a current state of running/finished operations.
	 * <br>If the state of any operation cannot be retrieved for some reason,
	 * then the state of the operation will contain the information related to empty or undefined operation.</p>
	 *
	 * <p>HTTP verb: POST<br>
	 * HTTP uri:  manager/api/v1/{area}/operations/progress</p>
	 *
	 * @param area     a unique identifier for area in which the operations are running to be queried
	 * @param exchange a http exchange object used for resolving a language specified in a request
	 * @param mono     a reactor mono request, wrapping a DTO object containing a collection of operations identifiers
	 *
	 * @return a reactor mono response, wrapping a collection of DTO objects with progress information inside
	 *
	 * @see LongOperationProgressMapper#toDto(Operation, List, ServerWebExchange)
	 */
	@RequestMapping (value = "/manager/api/v1/{area}/operations/progress", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public Mono<Object> getProgress(@PathVariable ("area") final String area, ServerWebExchange exchange, @RequestBody Mono<OperationIdsListDto> mono) {
		// Ids are processed in request order and collected into one JSON array, so the response is
		// sent only after every operation is looked up.
		return mono
				.map(OperationIdsListDto::getIds)
				.subscribeOn(scheduler)
				.flatMapMany(Flux::fromIterable)
				.map(id -> buildProgress(area, id, resolveLocales(exchange), exchange))
				.collect(Collectors.toList());
	}

	@Nonnull
	private Object buildProgress(String area, String operationId, List<Locale> locales, ServerWebExchange exchange) {
		Optional<Operation<?>> operation = operationService.findOperation(operationId, area);
		return operation.isPresent()
				? responseMapper.toDto(operation.get(), locales, exchange)
				: OperationNotFoundDto.forId(operationId);
	}
}
