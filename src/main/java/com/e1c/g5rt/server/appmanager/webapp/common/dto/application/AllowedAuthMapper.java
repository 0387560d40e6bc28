/*
 * Converts domain AllowedAuth entries into AllowedAuthDto objects, copying the service type as its
 * enum name, the service id and the second-factor flag. The list form keeps input order and
 * returns an unmodifiable list.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AllowedAuthDto;

import java.util.List;
import java.util.stream.Collectors;

final class AllowedAuthMapper
{
	private AllowedAuthMapper()
	{
	}

	@Nonnull
	static AllowedAuthDto toDto(AllowedAuth allowedAuth)
	{
		return new AllowedAuthDto(
			allowedAuth.serviceType().name(),
			allowedAuth.serviceId(),
			allowedAuth.isSecondFactorRequired());
	}

	@Nonnull
	static List<AllowedAuthDto> toDtoList(List<AllowedAuth> allowedAuthesList)
	{
		// An empty input list yields an empty unmodifiable list, and a null element fails inside
		// toDto when serviceType is read.
		return allowedAuthesList.stream()
			.map(AllowedAuthMapper::toDto)
			.collect(Collectors.toUnmodifiableList());
	}
}
