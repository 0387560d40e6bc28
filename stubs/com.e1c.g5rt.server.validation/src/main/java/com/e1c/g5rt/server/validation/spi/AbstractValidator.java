/* Stand-in for the outside validation library: one rule of a validation chain. */
package com.e1c.g5rt.server.validation.spi;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;

import java.util.Optional;

public abstract class AbstractValidator<T> {
    public abstract Optional<ValidationError> validate(ValidationRequestBuilder<T> request);

    /** A rule whose value is not set is skipped. */
    public boolean isValueSet(ValidationRequestBuilder<T> request) {
        return true;
    }

    protected Optional<ValidationError> success() {
        return Optional.empty();
    }

    protected Optional<ValidationError> failure(ILocalizedStringSupplier message) {
        return Optional.of(new ValidationError(ValidationError.INVALID_VALUE, message));
    }
}
