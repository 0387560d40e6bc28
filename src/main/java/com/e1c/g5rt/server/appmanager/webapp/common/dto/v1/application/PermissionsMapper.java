/*
 * Spring bean converting between the domain Permissions and PermissionsDto in both directions.
 * Nested parts go to three injected helpers: network rules for ssh and http, file system rules,
 * and sql rules. An absent nested part maps to null either way. When reading a DTO, null Boolean
 * flags become false.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.permissions.Permissions;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AppManager.v1.PermissionsMapper")
public class PermissionsMapper {

	@Autowired
	public PermissionsMapper(NetworkPermissionsMapper networkPermissionsMapper, FsPermissionMapper fsPermissionsMapper,
			SqlPermissionsMapper sqlPermissionsMapper) {
		this.networkPermissionsMapper = networkPermissionsMapper;
		this.fsPermissionsMapper = fsPermissionsMapper;
		this.sqlPermissionsMapper = sqlPermissionsMapper;
	}

	@Nonnull
	public PermissionsDto toDto(Permissions domain) {
		// Each nested part is mapped only when present. The file system list becomes an
		// unmodifiable list of DTOs, so a domain list of two rules gives two entries, and a null
		// list stays null so the JSON omits it.
		List<FsPermissionDto> fs = Optional.ofNullable(domain.getFsPermissions())
				.map(fsList -> fsList.stream().map(fsPermissionsMapper::toDto).collect(Collectors.toUnmodifiableList()))
				.orElse(null);

		NetworkPermissionsDto sshPermissionsDto = Optional.ofNullable(domain.getSshPermissions())
				.map(networkPermissionsMapper::toDto)
				.orElse(null);
		NetworkPermissionsDto httpPermissionsDto = Optional.ofNullable(domain.getHttpPermissions())
				.map(networkPermissionsMapper::toDto)
				.orElse(null);
		SqlPermissionsDto sqlPermissionsDto = Optional.ofNullable(domain.getSqlPermissions())
				.map(sqlPermissionsMapper::toDto)
				.orElse(null);
		return new PermissionsDto(
				domain.isEnvVarReadAllowed(),
				domain.isDeploymentInfoReadAllowed(),
				domain.isAllAccessToProcessesAllowed(),
				fs,
				sshPermissionsDto,
				httpPermissionsDto,
				sqlPermissionsDto);
	}

	/**
	 * If {@code permissions} is {@code null}, then returns {@link Permissions#createDefault()}.
	 * The returned value must not be {@code null}.
	 */
	@Nonnull
	public Permissions toPermissions(@Nullable PermissionsDto permissions) {
		// With no DTO, the result is the default permission set rather than one with every flag
		// false.
		if (permissions == null) {
			return Permissions.createDefault();
		}
		return Permissions.builder()
				.setEnvVarRead(isTrue(permissions.getEnvVarRead()))
				.setDeploymentInfoRead(isTrue(permissions.getDeploymentInfoRead()))
				.setProcessesAllPermissions(isTrue(permissions.getProcessesAllPermissions()))
				.setHttpPermissions(Optional.ofNullable(permissions.getHttpPermissions())
						.map(networkPermissionsMapper::toDomain)
						.orElse(null))
				.setSshPermissions(Optional.ofNullable(permissions.getSshPermissions())
						.map(networkPermissionsMapper::toDomain)
						.orElse(null))
				.setFsPermissions(Optional.ofNullable(permissions.getFsPermissions())
						.map(fsPermissionsList -> fsPermissionsList.stream().
								map(fsPermissionsMapper::toDomain)
								.collect(Collectors.toUnmodifiableList()))
						.orElse(null))
				.setSqlPermissions(Optional.ofNullable(permissions.getSqlPermissions())
						.map(sqlPermissionsMapper::toDomain)
						.orElse(null))
				.build();
	}

	/**
	 * Null-safe test: null and false both give false, and only Boolean.TRUE gives true.
	 */
	private static boolean isTrue(Boolean bool) {
		return Boolean.TRUE.equals(bool);
	}

	private final FsPermissionMapper fsPermissionsMapper;
	private final NetworkPermissionsMapper networkPermissionsMapper;
	private final SqlPermissionsMapper sqlPermissionsMapper;
}
