/*
 * Immutable value holding a database type name and a free-form string map of connection
 * parameters, read from and written to JSON under "database-type" and "params". Equality and
 * hashCode cover both fields, so two DTOs with the same type text and equal map contents are equal
 * whatever Map implementation each holds.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Objects;

/**
 * Содержит параметры подключения к базе данных
 */
public final class DatabaseConnectionParamsDto {
    /**
     * Stored exactly as given. This class never checks it against DatabaseTypeDto values.
     */
    private final String databaseType;
    private final Map<String, String> params;

    @JsonCreator
    public DatabaseConnectionParamsDto(
            @JsonProperty("database-type") String databaseType,
            @JsonProperty("params") Map<String, String> params) {
        this.databaseType = databaseType;
        this.params = params;
    }

    @JsonGetter("database-type")
    @Nonnull
    public String getDatabaseType() {
        return databaseType;
    }

    @JsonGetter("params")
    @Nonnull
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DatabaseConnectionParamsDto that = (DatabaseConnectionParamsDto) o;
        // The type comparison is case-sensitive, so "postgresql" and "PostgreSQL" differ here even
        // though DatabaseTypeDto.fromValue accepts both.
        return databaseType.equals(that.databaseType) &&
                params.equals(that.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(databaseType, params);
    }

    @Override
    public String toString() {
        return "DatabaseConnectionParamsDto{" +
                "type='" + databaseType + '\'' +
                ", params=" + params +
                '}';
    }
}
