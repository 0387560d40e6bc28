/*
 * Maps numeric validation problem codes to failure codes: 1001 becomes a common failure and every
 * other code an invalid request.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.failures;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureCode;
import com.e1c.g5rt.server.webflux.support.failures.mapping.StandardFailures;

import org.springframework.stereotype.Component;

@Component("AppManager.AppManagerValidationProblemCodeMapper")
public class AppManagerValidationProblemCodeMapper implements AppManagerProblemCodeMapper {

	@Nonnull
	@SuppressWarnings("squid:MissingDeprecatedCheck")
	@Override
	public FailureCode mapCode(Integer code) {
		// Switching on an Integer unboxes it, so a null code throws NullPointerException instead
		// of reaching default.
		switch (code) {
		case 1001:
			return StandardFailures.COMMON_FAILURE;
		default:
			return StandardFailures.INVALID_REQUEST;
		}
	}

}
