/*
 * Registers, during Spring bean initialization, which failure code each application-layer
 * exception type produces in HTTP responses. Most types map to standard failures; three get their
 * own numeric codes and HTTP statuses, a missing application also sets a response header, and
 * OperationFailure is handed to a translator that answers for its cause.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.application.exception;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;
import com.e1c.g5rt.server.appmanager.app.api.ApplicationOperationException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationAccessException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationConflictException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationDependencyException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationInvalidStateException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationLockException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationNotAvailableException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationNotFoundException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationPreparationException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationProjectException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationProjectStateException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationRequestException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationSessionException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationStateException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationUpdateException;
import com.e1c.g5rt.server.appmanager.app.api.application.DynamicUpdateImpossibleException;
import com.e1c.g5rt.server.appmanager.app.api.application.UserManagerOperationException;
import com.e1c.g5rt.server.appmanager.app.api.userlist.UserListException;
import com.e1c.g5rt.server.operations.OperationFailure;
import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureCode;
import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureMappingRegistry;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationServiceExceptionMapping")
public class ApplicationServiceExceptionMapping implements InitializingBean {

	/**
	 * Response header added only for ApplicationNotFoundException, with the value true.
	 */
	@SuppressWarnings("squid:S1192")
	private static final String APP_NOT_FOUND_HEADER = "X-1C-AppNotFound";

	/**
	 * Both fields are injected before afterPropertiesSet runs, which is why registration can
	 * happen there.
	 */
	@Autowired
	private FailureMappingRegistry failureMapping;

	@Autowired
	private LongOperationExecutionExceptionTranslator longOperationTranslator;

	@Override
	public void afterPropertiesSet() {
		failureMapping.register(AppManagerException.class, StandardFailures.COMMON_FAILURE);

		// Operation, session and request exceptions all map to NOT_FOUND, the same code as a
		// missing application but without the extra header.
		failureMapping.register(ApplicationOperationException.class, StandardFailures.NOT_FOUND);

		// The lambda receives the exchange context and sets the not-found header on the response
		// alongside the NOT_FOUND failure.
		failureMapping.register(ApplicationNotFoundException.class, StandardFailures.NOT_FOUND,
				(context, exception) -> context.getResponse().getHeaders().set(APP_NOT_FOUND_HEADER, "true"));

		failureMapping.register(ApplicationNotAvailableException.class, StandardFailures.NOT_AVAILABLE);

		// Update and preparation errors share OPERATION_FAILED.
		failureMapping.register(ApplicationUpdateException.class, StandardFailures.OPERATION_FAILED);

		failureMapping.register(ApplicationPreparationException.class, StandardFailures.OPERATION_FAILED);

		// A conflict is reported as an invalid request.
		failureMapping.register(ApplicationConflictException.class, StandardFailures.INVALID_REQUEST);

		failureMapping.register(ApplicationSessionException.class, StandardFailures.NOT_FOUND);

		failureMapping.register(ApplicationRequestException.class, StandardFailures.NOT_FOUND);

		// OperationFailure wraps the real error; the translator logs the wrapper and builds the
		// response from its cause.
		failureMapping.register(OperationFailure.class, longOperationTranslator);

		// Project exceptions and project state exceptions both yield PROJECT_FAILURE.
		failureMapping.register(ApplicationProjectException.class, StandardFailures.PROJECT_FAILURE);

		// State, lock, access and user list errors all map to OPERATION_FAILED.
		failureMapping.register(ApplicationStateException.class, StandardFailures.OPERATION_FAILED);
		failureMapping.register(ApplicationLockException.class, StandardFailures.OPERATION_FAILED);
		failureMapping.register(ApplicationAccessException.class, StandardFailures.OPERATION_FAILED);
		failureMapping.register(UserListException.class, StandardFailures.OPERATION_FAILED);

		// An invalid application state counts as a bad request, unlike ApplicationStateException
		// above.
		failureMapping.register(ApplicationInvalidStateException.class, StandardFailures.INVALID_REQUEST);
		failureMapping.register(ApplicationProjectStateException.class, StandardFailures.PROJECT_FAILURE);

		// Codes 101, 102 and 103 are defined here with their own names and the HTTP statuses 424,
		// 412 and 500.
		failureMapping.register(ApplicationDependencyException.class,
				FailureCode.of(101, "FAILED_DEPENDENCY", HttpStatus.FAILED_DEPENDENCY));

		// DynamicUpdateImpossibleException answers 412 Precondition Failed.
		failureMapping.register(DynamicUpdateImpossibleException.class,
				FailureCode.of(102, "DYNAMIC_UPDATE_IMPOSSIBLE", HttpStatus.PRECONDITION_FAILED));

		// User manager handler errors become server errors with code 103.
		failureMapping.register(UserManagerOperationException.class,
				FailureCode.of(103, "USER_MANAGER_OPERATION_HANDLER_EXCEPTION", //
						HttpStatus.INTERNAL_SERVER_ERROR));
	}

}
