package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.HttpStatusException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.OperationNotFoundException;
import com.e1c.g5rt.server.webflux.support.failures.mapping.ErrorCodes;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.server.ServerWebExchange;

/**
 * A controller for cancelling operations.
 *
 * <p>The controller can be disabled by using a configuration property named
 * {@code appmanager.controller.v1.operation.cancel.override}</p>
 *
 * @see Controller
 * @see ConditionalOnProperty
 */
@ConditionalOnProperty (
		name = "appmanager.controller.v1.operation.cancel.override",
		havingValue = "false",
		matchIfMissing = true
)
@Controller ("AppManager.Operations.v1.CancelController")
class CancelOperationController extends AbstractAppManagerController {

	private final OperationService operationService;

	@Autowired
	CancelOperationController(OperationService service) {
		operationService = service;
	}

	/**
	 * Requests an operation associated with an identifier to be cancelled.
	 *
	 * <p>A request for cancellation of a finished operation results in an error response
	 * with status code {@code 410 Gone}.
	 * <br>
	 * HTTP verb: POST<br>
	 * HTTP uri:  manager/api/v1/{area}/operations/{id}/cancel</p>
	 *
	 * @param operationId an identifier for operation to be cancelled
	 * @param area        an identifier for area in which the operation to be cancelled should be running
	 * @param exchange    a http exchange object for setting an "204 No Content" response
	 */
	@RequestMapping (value = "/manager/api/v1/{area}/operations/{id}/cancel", method = RequestMethod.POST)
	@SuppressWarnings ("WeakerAccess")
	public void cancelOperation(
			@PathVariable ("id") String operationId,
			@PathVariable ("area") String area,
			ServerWebExchange exchange
	) {
		// An empty result means the operation was not found in the area (404 path). False means it
		// has already finished (410). True means cancellation was requested.
		Optional<Boolean> search = operationService.cancel(operationId, area);
		if (search.isEmpty()) {
			throw new OperationNotFoundException(() -> IMessageList.Messages.operationNotFound(operationId, area));
		} else if (!search.get()) {
			throw new OperationFinishedException(IMessageList.Messages::operationFinished);
		}
		// No body is written; success is signalled only by 204.
		exchange.getResponse().setStatusCode(HttpStatus.NO_CONTENT);
	}

	/**
	 * The exception indicating that the cancelled operation has finished already.
	 *
	 * <p>This exception corresponds to {@code 410 Gone} status.
	 * <br>{@link ErrorCodes#GONE} is associated with the exception.
	 * <br>A message concerning the exception is shown in the response body in localized human-readable form</p>
	 *
	 * @see HttpStatusException
	 */
	private static class OperationFinishedException extends HttpStatusException {

		/**
		 * Pins the response to 410 Gone with ErrorCodes.GONE and the given localized message.
		 */
		OperationFinishedException(ILocalizedStringSupplier supplier) {
			super(HttpStatus.GONE, ErrorCodes.GONE, supplier);
		}
	}
}
