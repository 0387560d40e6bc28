/*
 * Checks an application id string by decoding it with G5ApplicationId.fromBase64String,
 * serializing it back and requiring the result to equal the input, then capping the length at 44
 * characters. The getter given at construction picks the id out of the request, so the validator
 * fits any request type.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.gears.base.GearsStrings;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;

import java.util.Optional;
import java.util.function.Function;

final class ApplicationIdValidator<T> extends AbstractValidator<T> {
    private final Function<T, String> stringGetter;

    ApplicationIdValidator(Function<T, String> stringGetter) {
        this.stringGetter = stringGetter;
    }

    @Override
    public boolean isValueSet(ValidationRequestBuilder<T> builder) {
        String applicationId = stringGetter.apply(builder.getTarget());
        return !GearsStrings.isNullOrEmpty(applicationId);
    }

    @Nonnull
    @Override
    public Optional<ValidationError> validate(ValidationRequestBuilder<T> builder) {
        final String applicationId = stringGetter.apply(builder.getTarget());
        try {
            // The round-trip comparison rejects strings that decode but differ from what
            // serializeToString produces for the same id.
            if (!G5ApplicationId.fromBase64String(applicationId).serializeToString().equals(applicationId)) {
                return failure(IMessageList.Messages::applicationIdInvalid);
            }
        } catch (Exception e) {
            // An exception thrown while decoding or serializing is reported with the same message
            // as a mismatch, so every malformed id yields applicationIdInvalid.
            return failure(IMessageList.Messages::applicationIdInvalid);
        }
        // Maximum accepted length of an application id
        if (applicationId.length() > 44) {
            return failure(IMessageList.Messages::applicationIdInvalidLength);
        }
        return success();
    }
}
