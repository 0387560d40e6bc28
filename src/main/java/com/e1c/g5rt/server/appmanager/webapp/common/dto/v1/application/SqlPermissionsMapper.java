/*
 * Converts SQL permissions between the domain SqlPermissions and SqlPermissionsDto in both
 * directions.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.permissions.SqlPermissions;

import java.util.ArrayList;

import org.springframework.stereotype.Component;

@Component("AppManager.v1.SqlPermissionsMapper")
public final class SqlPermissionsMapper {

    @Nonnull
    public SqlPermissionsDto toDto(SqlPermissions domain) {
        // Copies both lists into new ArrayLists, so the DTO does not hold the domain object's list
        // instances.
        return new SqlPermissionsDto(new ArrayList<>(domain.getWhitelist()), new ArrayList<>(domain.getBlacklist()));
    }

    public SqlPermissions toDomain(SqlPermissionsDto dto) {
        SqlPermissions sqlPermissions = new SqlPermissions(dto.getWhitelist(), dto.getBlacklist());
        // Validates before returning, so a DTO that fails SqlPermissions.validate never reaches
        // the caller as a domain object.
        sqlPermissions.validate();
        return sqlPermissions;
    }

}
