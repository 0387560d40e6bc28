/* Stand-in for the outside validation library: thrown by Validator when a rule fails. */
package com.e1c.g5rt.server.validation.api;

import java.util.List;

public class ValidationException extends RuntimeException {
    private final List<ValidationError> errors;

    public ValidationException(List<ValidationError> errors, Throwable cause) {
        super(cause);
        this.errors = List.copyOf(errors);
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    @Override
    public String getMessage() {
        return errors.get(0).getMessage().get();
    }
}
