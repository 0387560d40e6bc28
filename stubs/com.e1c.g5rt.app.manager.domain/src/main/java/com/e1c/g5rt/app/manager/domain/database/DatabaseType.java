// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the kinds of database.
package com.e1c.g5rt.app.manager.domain.database;

/** The kind of database management system, with its wire id. */
public enum DatabaseType {
    FILE("file"), SQLITE("sqlite"), POSTGRES("postgresql"), SQL_SERVER("sql-server");

    private final String id;

    DatabaseType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
