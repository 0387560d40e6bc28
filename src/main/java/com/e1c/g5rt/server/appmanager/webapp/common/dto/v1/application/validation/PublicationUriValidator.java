package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;
import java.util.function.Function;

/**
 * A unified application's publication URI validator.
 */
public final class PublicationUriValidator<T> extends AbstractValidator<T> {

	private final Function<T, String> publicationPath;

	/**
	 * Construct a new {@code PublicationUriValidator} instance.
	 *
	 * @param publicationPath a function that obtains a publication
	 * path from a validated object. A {@code null} or blank result is
	 * reported as an empty publication URI.
	 */
	public PublicationUriValidator(Function<T, String> publicationPath) {
		this.publicationPath = publicationPath;
	}

	/**
	 * Validate a publication path.
	 */
	public @Nonnull Optional<ValidationError> validate(ValidationRequestBuilder<T> builder) {
		String value = publicationPath.apply(builder.getTarget());
		// A null, empty or whitespace-only path gives the empty-URI error, not the invalid-URI
		// one.
		if (value == null || value.isBlank()) {
			return failure(IMessageList.Messages::emptyPublicationUri);
		}

		int i = value.indexOf('/');
		// The path must be a single segment; any slash is rejected before URI parsing.
		if (i != -1) {
			return failure(IMessageList.Messages::publicationUriInvalid);
		}

		// The value must be parseable and equal to its own raw URI path.
		try {
			// If the raw path differs from the input or is absent, the input had a scheme, query or
			// fragment part, so it is rejected.
			if (!value.equals(new URI(value).getRawPath())) {
				return failure(IMessageList.Messages::publicationUriInvalid);
			}
		} catch (URISyntaxException e) {
			return failure(IMessageList.Messages::publicationUriInvalid);
		}

		return success();
	}

}
