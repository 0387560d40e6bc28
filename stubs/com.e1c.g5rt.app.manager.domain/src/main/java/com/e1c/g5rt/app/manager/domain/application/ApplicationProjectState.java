// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: whether an application's project fits.
package com.e1c.g5rt.app.manager.domain.application;

/** Whether the loaded project is compatible with the application. */
public enum ApplicationProjectState {
    COMPATIBLE, NEEDS_UPDATE, UNKNOWN
}
