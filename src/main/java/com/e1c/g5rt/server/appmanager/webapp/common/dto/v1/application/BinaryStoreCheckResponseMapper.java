/*
 * Turns a BinaryStoreCheckResult into a BinaryStoreCheckResponse for API v1, rendering each
 * localized message as text for the caller's Accept-Language. map delegates to buildResponse,
 * which checks the type, picks a locale strategy and collects at most MAX_ERRORS texts while still
 * reporting the full count. When the header gives no usable locale, messages are rendered in
 * English.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.i18n.G5I18nSupplierTemplate;
import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.appmanager.app.api.application.BinaryStoreCheckResult;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper.ApiVersion;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.LocalizedMessageResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

/**
 * Маппер для BinaryStoreCheckResult.
 */
@Component("AppManager.v1.BinaryStoreCheckResponseMapper")
public final class BinaryStoreCheckResponseMapper implements DtoMapper
{
	/**
	 * Caps the rendered texts: with 1500 messages, errors holds the first 1000 while error-count
	 * still reports 1500.
	 */
	private static final int MAX_ERRORS = 1000;
	private static final Logger LOGGER = LoggerFactory.getLogger(BinaryStoreCheckResponseMapper.class);

	@Override
	@Nonnull
	public Class<BinaryStoreCheckResult> getDomainClass()
	{
		return BinaryStoreCheckResult.class;
	}
	
	@Nonnull
	@Override
	public Set<ApiVersion> getSupportedVersions()
	{
		return Set.of(ApiVersion.v1);
	}
	
	@Nonnull
	@Override
	public Object map(Object result, ServerWebExchange exchange)
	{
		return buildResponse(result, exchange);
	}

	@Nonnull
	public BinaryStoreCheckResponse buildResponse(Object result, ServerWebExchange exchange)
	{
		if (result == null)
		{
			throw new IllegalArgumentException("result must not be null");
		}
		if (!(result instanceof BinaryStoreCheckResult))
		{
			throw new IllegalArgumentException("result must be of BinaryStoreCheckResult class");
		}
		BinaryStoreCheckResult checkResult = (BinaryStoreCheckResult) result;
		List<ILocalizedStringSupplier> messages = checkResult.getMessages();
		// The initial capacity matches the number of texts that will be stored, which is at most
		// MAX_ERRORS.
		List<String> errors = new ArrayList<>(Math.min(messages.size(), MAX_ERRORS));
		// An empty result skips header parsing entirely and yields a count of 0 with an empty
		// list.
		if (!messages.isEmpty())
		{
			// An empty list here means the header was absent or could not be parsed, and it
			// selects the English branch.
			List<Locale> acceptableLocales = parseAcceptLanguage(exchange);
			if (acceptableLocales.isEmpty())
			{
				for (ILocalizedStringSupplier message : messages)
				{
					errors.add(G5I18nSupplierTemplate.executeWithLocale(Locale.ENGLISH, message));
					// The size is checked after each add, so the loop stops at exactly MAX_ERRORS
					// entries.
					if (errors.size() == MAX_ERRORS)
					{
						break;
					}
				}
			}
			else
			{
				for (ILocalizedStringSupplier message : messages)
				{
					// Each message is resolved against the caller's whole locale list, and only
					// the text of the result is kept.
					errors.add(LocalizedMessageResolver.resolve(message, acceptableLocales).getText());
					if (errors.size() == MAX_ERRORS)
					{
						break;
					}
				}
			}
		}
		return new BinaryStoreCheckResponse(messages.size(), errors);
	}
	
	private List<Locale> parseAcceptLanguage(ServerWebExchange exchange)
	{
		try
		{
			// Spring converts the Accept-Language header into locales and throws
			// IllegalArgumentException when the header is malformed.
			return exchange.getRequest().getHeaders().getAcceptLanguageAsLocales();
		}
		catch (IllegalArgumentException e)
		{
			// A malformed header is logged together with its raw values and then treated as
			// absent, so the request still gets English texts instead of failing.
			LOGGER.warn("Cannot parse requested {}: {}",
				HttpHeaders.ACCEPT_LANGUAGE,
				exchange.getRequest().getHeaders().get(HttpHeaders.ACCEPT_LANGUAGE),
				e);
			return List.of();
		}
	}
}
