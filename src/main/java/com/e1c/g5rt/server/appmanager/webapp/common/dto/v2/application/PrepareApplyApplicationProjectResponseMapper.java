/*
 * Turns a PreparedProjectUpdateInfo from the application layer into the response DTO, either
 * through the static toResponse helper or through the DtoMapper contract, which exposes the domain
 * class and API versions it handles. The bean is registered only when the override property is
 * false or absent; any other value keeps it out of the Spring context.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.app.api.application.PreparedProjectUpdateInfo;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;

import java.util.Set;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component("AppManager.v2.PrepareApplyApplicationProjectResponseMapper")
@ConditionalOnProperty(name = "appmanager.controller.v2.application.project.prepare.apply.override", //
		matchIfMissing = true, havingValue = "false")
public final class PrepareApplyApplicationProjectResponseMapper implements DtoMapper {

	/**
	 * Builds the same DTO as map. Keep the two in step when the DTO gains fields.
	 */
	@Nonnull
	public static PrepareApplyApplicationProjectResponseDto toResponse(@Nonnull PreparedProjectUpdateInfo updateInfo) {
		return new PrepareApplyApplicationProjectResponseDto(updateInfo.isDynamicUpdatePossible());
	}

	private PrepareApplyApplicationProjectResponseMapper() {
		// Hiding constructor as default one
	}

	@Override
	@Nonnull
	public Class<PreparedProjectUpdateInfo> getDomainClass() {
		return PreparedProjectUpdateInfo.class;
	}

	@Override
	@Nonnull
	public Set<ApiVersion> getSupportedVersions() {
		// One mapping answers for both v1 and v2.
		return Set.of(ApiVersion.v1, ApiVersion.v2);
	}

	@Override
	@Nonnull
	public Object map(Object src, ServerWebExchange context) {
		// Null and any type other than PreparedProjectUpdateInfo are both rejected with
		// IllegalArgumentException, so the cast below cannot fail.
		if (src == null)
			throw new IllegalArgumentException("rawUpdateDescription must not be null");

		if (!(src instanceof PreparedProjectUpdateInfo))
			throw new IllegalArgumentException("rawUpdateDescription must be of PreparedProjectUpdateInfo class");

		PreparedProjectUpdateInfo updateInfo = (PreparedProjectUpdateInfo) src;
		return new PrepareApplyApplicationProjectResponseDto(updateInfo.isDynamicUpdatePossible());
	}

}
