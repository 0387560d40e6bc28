/*
 * Applies the connection-parameter checks inherited from ApplicationDbValidator to any request
 * type. A getter given at construction pulls the DatabaseConnectionParamsDto out of the target,
 * and validate returns the result of validateParams unchanged.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DatabaseConnectionParamsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.validation.ApplicationDbValidator;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.google.common.base.Preconditions;

import java.util.Optional;
import java.util.function.Function;

public class ExtractedValueValidator<T> extends ApplicationDbValidator<T> {
    private final Function<T, DatabaseConnectionParamsDto> propertyGetter;

    public ExtractedValueValidator(Function<T, DatabaseConnectionParamsDto> propertyGetter) {
        // A null getter fails at construction with IllegalArgumentException from Guava's
        // checkArgument.
        Preconditions.checkArgument(propertyGetter != null, "propertySupplier must not be null");

        this.propertyGetter = propertyGetter;
    }

    @Nonnull
    @Override
    public Optional<ValidationError> validate(ValidationRequestBuilder<T> builder) {
        // The getter can return null. In the "create" and "apply" chains, a required rule on the
        // parameters is added ahead of this validator.
        DatabaseConnectionParamsDto params = propertyGetter.apply(builder.getTarget());
        return validateParams(params);
    }
}
