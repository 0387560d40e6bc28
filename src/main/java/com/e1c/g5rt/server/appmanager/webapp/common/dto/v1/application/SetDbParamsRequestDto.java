/*
 * Wraps database connection parameters read from or written to JSON under db-connection-params;
 * RegisterApplicationRequestMapper also builds one from a registration request to feed
 * ApplicationDatabaseSettingsMapper.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SetDbParamsRequestDto {

    private final DatabaseConnectionParamsDto dbConnectionParams;

    @JsonCreator
    public SetDbParamsRequestDto(@JsonProperty("db-connection-params")  DatabaseConnectionParamsDto dbConnectionParams) {
        this.dbConnectionParams = dbConnectionParams;
    }

    @JsonGetter("db-connection-params")
    public DatabaseConnectionParamsDto getDbConnectionParams() {
        return dbConnectionParams;
    }

    @Override
    public String toString() {
        return "SetDbParamsRequestDto{" + "params=" + dbConnectionParams + '}';
    }

}
