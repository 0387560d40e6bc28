// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's database connection.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.g5rt.app.manager.domain.database.DatabaseType;

import java.util.Map;

/** The database type of an application with its connection parameters (db-name, host, port, user, password...). */
public record ApplicationDatabaseSettings(DatabaseType databaseType, Map<String, String> params) {
}
