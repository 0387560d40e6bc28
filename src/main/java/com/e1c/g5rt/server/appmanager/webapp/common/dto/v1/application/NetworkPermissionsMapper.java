/*
 * Spring bean converting between NetworkPermissions and its DTO. Reading from the DTO picks one
 * list mode and validates the result before returning it.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.permissions.NetworkPermissions;

import org.springframework.stereotype.Component;

@Component("AppManager.v1.NetworkPermissionsMapper")
public class NetworkPermissionsMapper {
	@Nonnull
	public NetworkPermissionsDto toDto(NetworkPermissions domain) {
		return new NetworkPermissionsDto(domain.getWhitelist(), domain.getBlacklist());
	}

	public NetworkPermissions toDomain(NetworkPermissionsDto dto) {
		NetworkPermissions networkPermissions;
		// The whitelist takes priority, so when both lists are set the blacklist is ignored. With
		// neither set the call throws. validate runs on every value built here.
		if (dto.getWhitelist() != null) {
			networkPermissions = NetworkPermissions.ofWhileList(dto.getWhitelist());
		} else if (dto.getBlacklist() != null) {
			networkPermissions = NetworkPermissions.ofBlackList(dto.getBlacklist());
		} else
			throw new IllegalArgumentException("Either blacklist or whitelist must be set");
		networkPermissions.validate();
		return networkPermissions;
	}
}
