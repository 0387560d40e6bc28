/*
 * Requires a create request to name exactly one source: a project archive file token or a dump
 * file token, not both and not neither. The getter given at construction selects the
 * CreateApplicationRequestDto to check, and the customizer passes the request itself.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.CreateApplicationRequestDto;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;
import com.google.common.base.Preconditions;

import java.util.Optional;
import java.util.function.Function;

public class ConfAndArchiveValidator extends AbstractValidator<CreateApplicationRequestDto> {
    private final Function<CreateApplicationRequestDto, CreateApplicationRequestDto> propertyGetter;

    public ConfAndArchiveValidator(Function<CreateApplicationRequestDto, CreateApplicationRequestDto> propertyGetter) {
        // Guava's checkArgument throws IllegalArgumentException at construction when no getter is
        // given.
        Preconditions.checkArgument(propertyGetter != null, "propertySupplier must not be null");

        this.propertyGetter = propertyGetter;
    }

    @Nonnull
    @Override
    public Optional<ValidationError> validate(ValidationRequestBuilder<CreateApplicationRequestDto> builder) {
        final CreateApplicationRequestDto dto = propertyGetter.apply(builder.getTarget());
        // If both tokens are blank, for example null and "   ", the check fails with
        // neitherConfNorArchive. When exactly one token is set, both tests fall through to
        // success.
        if (isBlankOrNull(dto.getProjectArchiveFileToken()) && isBlankOrNull(dto.getDumpFileToken())) {
            return failure(IMessageList.Messages::neitherConfNorArchive);
        }
        // Only reached when at least one token is set. A second set token gives
        // confAndArchiveAtOnce.
        if (!isBlankOrNull(dto.getProjectArchiveFileToken()) && !isBlankOrNull(dto.getDumpFileToken())) {
            return failure(IMessageList.Messages::confAndArchiveAtOnce);
        }
        return success();
    }

    private static boolean isBlankOrNull(String s) {
        return s == null || s.isBlank();
    }
}
