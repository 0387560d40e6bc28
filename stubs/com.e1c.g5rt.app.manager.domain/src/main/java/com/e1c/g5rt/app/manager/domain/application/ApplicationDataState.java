// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: whether an application's data fits its project.
package com.e1c.g5rt.app.manager.domain.application;

/** Whether the application's data matches its project. */
public enum ApplicationDataState {
    ACTUAL, UNKNOWN
}
