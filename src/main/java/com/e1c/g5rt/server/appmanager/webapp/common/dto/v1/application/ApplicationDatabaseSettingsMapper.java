/*
 * Converts database connection params in both directions between the request and response DTOs and
 * the domain settings, routing the database type through DatabaseTypeDto each way.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.database.DatabaseType;

import java.util.Arrays;

import org.springframework.stereotype.Component;

/**
 * Maps database connection params between their wire form and the domain settings; the type is
 * looked up by its wire value, ignoring case.
 */
@Component("AppManager.v1.ApplicationDatabaseSettingsMapper")
public class ApplicationDatabaseSettingsMapper {

    @Nonnull
    public ApplicationDatabaseSettings toDatabaseSettings(SetDbParamsRequestDto request) {
        DatabaseConnectionParamsDto params = request.getDbConnectionParams();
        DatabaseTypeDto typeDto = DatabaseTypeDto.fromValue(params.getDatabaseType());
        // Picks the first domain type whose DTO form equals the parsed one; if no domain type maps
        // to it, orElseThrow raises NoSuchElementException.
        DatabaseType type = Arrays.stream(DatabaseType.values())
                .filter(it -> DatabaseTypeDto.fromDatabaseType(it) == typeDto)
                .findFirst()
                .orElseThrow();
        return new ApplicationDatabaseSettings(type, params.getParams());
    }

    @Nonnull
    public DatabaseConnectionParamsDto toDatabaseParams(ApplicationDatabaseSettings settings) {
        // The type goes out as the wire value of its DTO form, and the params are handed over
        // without conversion.
        return new DatabaseConnectionParamsDto(
                DatabaseTypeDto.fromDatabaseType(settings.databaseType()).getValue(), settings.params());
    }
}
