/*
 * Contract for turning a domain object into its API representation, declaring which API versions
 * and which domain class each implementation handles.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto;

import com.e1c.annotations.Nonnull;

import java.util.Set;

import org.springframework.web.server.ServerWebExchange;

/**
 * Маппер из доменных объектов в дто объекты
 */
public interface DtoMapper
{
	@Nonnull
	Set<ApiVersion> getSupportedVersions();

	@Nonnull
	Class<?> getDomainClass();

	@Nonnull
	Object map(Object src, ServerWebExchange exchange);

	enum ApiVersion
	{
		v09, v1, v2
	}
}
