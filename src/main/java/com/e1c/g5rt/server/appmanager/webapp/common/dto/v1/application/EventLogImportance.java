package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

/**
 * Статус важности события журнала регистрации.
 */
public enum EventLogImportance {
    /**
     * Constant names are the strings exchanged with the domain layer.
     */
    CRITICAL,
    MAJOR,
    GENERAL,
    MINOR;

}
