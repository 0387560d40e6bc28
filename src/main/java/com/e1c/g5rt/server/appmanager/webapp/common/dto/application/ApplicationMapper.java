/*
 * Maps ApplicationInfo objects to ApplicationDto for API version v09 only. map accepts any object
 * and delegates to toDto. toDto checks the type, resolves the request's base URI through
 * BaseUriResolver and picks an error-message language from the exchange's locale before building
 * the DTO.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationErrorMessage;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;
import com.e1c.g5rt.server.webflux.support.proxy.BaseUriResolver;

import java.util.Locale;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component("AppManager.ApplicationMapper")
public class ApplicationMapper
	implements DtoMapper
{
	private final BaseUriResolver baseUriResolver;

	@Autowired
	public ApplicationMapper(BaseUriResolver baseUriResolver)
	{
		this.baseUriResolver = baseUriResolver;
	}

	@Nonnull
	@Override
	public Set<ApiVersion> getSupportedVersions()
	{
		return Set.of(ApiVersion.v09);
	}

	@Nonnull
	@Override
	public Class<ApplicationInfo> getDomainClass()
	{
		return ApplicationInfo.class;
	}

	@Nonnull
	public ApplicationDto toDto(Object applicationInfo, ServerWebExchange exchange)
	{
		if (applicationInfo == null)
		{
			throw new IllegalArgumentException("applicationInfo must not be null");
		}

		// Rejects other domain types explicitly, since map accepts any object.
		if (!(applicationInfo instanceof ApplicationInfo))
		{
			throw new IllegalArgumentException("applicationInfo must be of ApplicationInfo class");
		}

		ApplicationInfo info = (ApplicationInfo) applicationInfo;
		// The base URI is resolved for each request, so the url field is built from this exchange
		// rather than from a fixed setting.
		String baseUri = baseUriResolver.resolve(exchange.getRequest());
		Locale locale = exchange.getLocaleContext().getLocale();
		// The error stays null when the application has no error message. Otherwise it is
		// localized for the request's locale.
		return ApplicationDto.create(
			baseUri,
			info,
			info.getApplicationErrorMessage() == null
				? null
				: localize(info.getApplicationErrorMessage(), locale));
	}

	/**
	 * Picks Russian only when the locale's language is ru, compared case-insensitively. ru-RU
	 * gives the Russian text, while de or a null locale gives English.
	 */
	private String localize(ApplicationErrorMessage message, @Nullable Locale locale)
	{
		if (locale == null)
		{
			return message.getEnMessage();
		}
		return locale.getLanguage().equalsIgnoreCase("ru")
			? message.getRuMessage()
			: message.getEnMessage();
	}

	@Nonnull
	@Override
	public Object map(Object src, ServerWebExchange exchange)
	{
		return toDto(src, exchange);
	}
}
