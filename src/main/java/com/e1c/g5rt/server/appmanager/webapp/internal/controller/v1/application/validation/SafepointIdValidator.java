/*
 * Validates a safepoint identifier: it must be exactly 20 characters long and consist only of
 * letters, digits, '=', '_' and '-'.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;

import java.util.Optional;
import java.util.regex.Pattern;

public final class SafepointIdValidator extends AbstractValidator<String> {

	private static final String ID_PATTERN = "[A-Za-z0-9=_-]+"; //$NON-NLS-1$

	@Nonnull
	@Override
	public Optional<ValidationError> validate(ValidationRequestBuilder<String> requestBuilder) {
		String id = requestBuilder.getTarget();
		// Null and wrong-length ids share the length message; for example "abc" fails here, while
		// a 20-character id containing "." fails the whole-string pattern check instead.
		if (id != null && id.length() == 20) {
			if (!Pattern.matches(ID_PATTERN, id))
				return failure(() -> IMessageList.Messages.safepointIdContainsWrongChars(id));
			else
				return success();
		} else {
			return failure(() -> IMessageList.Messages.safepointIdMustBeOf20Chars(id));
		}
	}
}
