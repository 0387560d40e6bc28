/* Stand-in for the outside validation library: validates a request with the rule chains registered for its type and operation. */
package com.e1c.g5rt.server.validation.api;

public interface Validator {
    /** Throws ValidationException at the first failed rule; returns normally when all pass. */
    void validate(ValidationRequestBuilder<?> request);
}
