/*
 * Response wrapper that nests one DatabaseConnectionParamsDto under the JSON key
 * "db-connection-params". Its equals and hashCode delegate to the nested DTO, so two responses are
 * equal exactly when their parameter sets are equal.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Параметры подключения к базе данных приложения
 */
public class DatabaseConnectionParamsResponseDto {

    private final DatabaseConnectionParamsDto dbConnectionParams;

    /**
     * The annotated constructor lets this response be read from JSON as well as written to it.
     */
    @JsonCreator
    public DatabaseConnectionParamsResponseDto(
            @JsonProperty("db-connection-params") DatabaseConnectionParamsDto dbConnectionParams) {
        this.dbConnectionParams = dbConnectionParams;
    }

    @JsonGetter("db-connection-params")
    public DatabaseConnectionParamsDto getDbConnectionParams() {
        return dbConnectionParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass rather than instanceof keeps a subclass instance from equalling
        // a base instance, which matters because this class is not final.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DatabaseConnectionParamsResponseDto that = (DatabaseConnectionParamsResponseDto) o;
        return dbConnectionParams.equals(that.dbConnectionParams);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dbConnectionParams);
    }

    @Override
    public String toString() {
        return "DatabaseConnectionParamsResponseDto{" +
                "dbConnectionParams=" + dbConnectionParams +
                '}';
    }
}
