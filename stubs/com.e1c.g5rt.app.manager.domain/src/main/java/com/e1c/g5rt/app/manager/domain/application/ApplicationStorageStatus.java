// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the status of a storage's link to an application.
package com.e1c.g5rt.app.manager.domain.application;

/** The status of the link between a storage and an application. */
public enum ApplicationStorageStatus {
    ENABLED, ADD_FORBIDDEN, FOR_DELETE, LEGACY
}
