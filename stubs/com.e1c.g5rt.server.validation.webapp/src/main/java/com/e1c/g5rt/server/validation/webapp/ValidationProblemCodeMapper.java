/* Stand-in for the outside validation web library: maps a validation error's code to a failure code. */
package com.e1c.g5rt.server.validation.webapp;

import com.e1c.g5rt.server.webflux.support.failures.mapping.FailureCode;

public interface ValidationProblemCodeMapper {
    FailureCode mapCode(Integer code);
}
