/*
 * Builds a LongOperationProgressDto from an Operation for the caller's preferred locales. toDto
 * first localizes the operation's messages. It then either hands a failed or cancelled operation
 * to LongOperationErrorMapper or reads the current stage and step into status texts and counters.
 * Each text keeps an English name, plus a language tag and translated value when a locale
 * resolves.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.i18n.G5I18nSupplierTemplate;
import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.server.operations.Operation.Stage;
import com.e1c.g5rt.server.operations.Operation.Step;
import com.e1c.g5rt.server.operations.OperationFailure;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.LocalizedMessage;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component("AppManager.LongOperationProgressMapper")
public class LongOperationProgressMapper {

	/**
	 * Passed to Operation.getMessages as the message limit.
	 */
	public static final int MAX_MESSAGES = 100;

	private final LongOperationErrorMapper errorMapper;

	public LongOperationProgressMapper(LongOperationErrorMapper errorMapper) {
		this.errorMapper = errorMapper;
	}

	public @Nonnull LongOperationProgressDto toDto(Operation<?> op, List<Locale> locales, ServerWebExchange exchange) {
		List<LocalizedStringDto> messages = op.getMessages(MAX_MESSAGES).stream()
				.map(message -> toLocalizedString(message, locales))
				.collect(Collectors.toList());

		boolean done = op.isDone();
		// A cancelled operation takes the error path even when isDone is false. A failure is
		// reported only once the operation is done.
		if ((done && op.isFailed()) || op.isCancelled()) {
			// Unsuccessful operation: respond with an error instead of progress.
			AsyncOperationResponseDto error = errorMapper.toResponse(op,
					extractError(op), locales, exchange);
			return new LongOperationProgressDto(op.getId(), error, op.getPosition(), messages, op.getTiming());
		}

		Stage currentStage = op.getCurrentStage();
		LocalizedStringDto currentStatus = toLocalizedString(currentStage.getName(), locales);
		// The stage name becomes currentStatus and the name of its current step becomes
		// nextStatus. The step's current and total values become the progress counters.
		Step currentStep = currentStage.getCurrentStep();
		LocalizedStringDto nextStatus = toLocalizedString(currentStep.getName(), locales);
		return new LongOperationProgressDto(op.getId(), done, currentStatus, nextStatus,
				currentStep.getCurrentValue(), currentStep.getTotalValue(), op.getPosition(), messages, op.getTiming());
	}

	private @Nonnull Throwable extractError(Operation<?> op) {
		try {
			// Returning normally from get() means a failed or cancelled operation completed, which
			// is treated as an illegal state.
			op.get();
			throw new IllegalStateException("failed operation's get() method must throw");
		} catch (OperationFailure ex) {
			// The cause is preferred so the translator sees the underlying exception. A failure
			// without a cause is returned as is.
			if (ex.getCause() != null) {
				return ex.getCause();
			}
			return ex;
		} catch (InterruptedException | CancellationException ex) {
			return ex;
		}
	}

	private @Nonnull LocalizedStringDto toLocalizedString(ILocalizedStringSupplier text, List<Locale> locales) {
		String name = G5I18nSupplierTemplate.executeWithLocale(Locale.ENGLISH, text);
		// With no locales there is nothing to resolve, so only the English name is kept. An
		// unresolved lookup ends the same way.
		if (locales.isEmpty()) {
			return new LocalizedStringDto(name);
		}
		LocalizedMessage localized = LocalizedMessage.resolve(text, locales);
		if (localized.isResolved()) {
			return new LocalizedStringDto(name, localized.getLocale().toLanguageTag(), localized.getMessage());
		}
		return new LocalizedStringDto(name);
	}

}
