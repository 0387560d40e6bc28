/*
 * Spring bean implementing DtoMapper for ProjectInfo under API version v1, producing a
 * ConfigurationDescriptionDto. The generic map entry point delegates to toDto.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;

import java.util.Set;

import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component("AppManager.v1.ProjectInfoMapper")
public class ProjectInfoMapper implements DtoMapper {
	@Override
	@Nonnull
	public Class<ProjectInfo> getDomainClass() {
		return ProjectInfo.class;
	}

	@Override
	@Nonnull
	public Set<DtoMapper.ApiVersion> getSupportedVersions() {
		return Set.of(DtoMapper.ApiVersion.v1);
	}

	@Nonnull
	public ConfigurationDescriptionDto toDto(Object domainObject, ServerWebExchange exchange) {
		// Checks for null and for the type before the pattern binding, so a wrong object throws
		// IllegalArgumentException instead of a ClassCastException. The exchange argument is not
		// read.
		if (domainObject == null) {
			throw new IllegalArgumentException("domainObject must not be null");
		}
		if (!(domainObject instanceof ProjectInfo project)) {
			throw new IllegalArgumentException("domainObject must be of ProjectInfo class");
		}
		return ConfigurationDescriptionDto.fromProjectInfo(project);
	}

	@Override
	@Nonnull
	public Object map(Object domainObject, ServerWebExchange exchange) {
		return toDto(domainObject, exchange);
	}
}
