/*
 * Lists the database kinds exposed in the API, each paired with its wire string. fromValue
 * resolves wire text ignoring case, so "SQL-Server" gives SQL_SERVER. fromDatabaseType maps the
 * domain DatabaseType, turning POSTGRES into POSTGRESQL. Both methods throw
 * IllegalArgumentException on null or unmatched input.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.database.DatabaseType;

public enum DatabaseTypeDto {
    FILE("file"),
    SQLITE("sqlite"),
    POSTGRESQL("postgresql"),
    SQL_SERVER("sql-server");

    private final String value;

    @Nonnull
    public static DatabaseTypeDto fromValue(String value) {
        for (DatabaseTypeDto item : DatabaseTypeDto.values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException(
                String.format("can't find enum item for value=%s", value)
        );
    }

    @Nonnull
    public static DatabaseTypeDto fromDatabaseType(final DatabaseType databaseType) {
        if(databaseType == null) {
            throw new  IllegalArgumentException("DatabaseType must not be null.");
        }

        switch (databaseType) {
            case FILE:
                return FILE;
            case SQLITE:
                return SQLITE;
            case POSTGRES:
                return POSTGRESQL;
            case SQL_SERVER:
                return SQL_SERVER;
            // Any DatabaseType constant without a case above ends up here, so a new domain type
            // throws instead of being mapped silently.
            default:
                throw new IllegalArgumentException("Unknown DatabaseType " + databaseType);
        }
    }

    DatabaseTypeDto(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
