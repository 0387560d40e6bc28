/*
 * Accepts a protocol property only when it is http or https, compared after lowercasing, so
 * "HTTPS" passes and "ftp" fails with a message naming the lowercased value.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.subscriptions.IMessageList;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;
import com.google.common.base.Preconditions;

import java.util.Optional;
import java.util.function.Function;

public final class HttpProtocolValidator<T> extends AbstractValidator<T> {

	/**
	 * Picks the protocol string from the validated object; both validate and isValueSet apply it.
	 */
	private final Function<T, String> propertySupplier;

	public HttpProtocolValidator(Function<T, String> propertySupplier) {
		Preconditions.checkArgument(propertySupplier != null, "propertySupplier must not be null"); //$NON-NLS-1$
		this.propertySupplier = propertySupplier;
	}

	@Nonnull
	@Override
	public Optional<ValidationError> validate(@Nonnull ValidationRequestBuilder<T> requestBuilder) {
		// The value is dereferenced here, so this check relies on a non-null protocol; isValueSet
		// below reports whether one is present.
		String protocol = propertySupplier.apply(requestBuilder.getTarget()).toLowerCase();
		if (!"http".equals(protocol) && !"https".equals(protocol)) {
			return failure(() -> IMessageList.Messages.notificationAddressProtocolUnsupported(protocol));
		}
		return success();
	}

	@Override
	public boolean isValueSet(ValidationRequestBuilder<T> requestBuilder) {
		return propertySupplier.apply(requestBuilder.getTarget()) != null;
	}
}
