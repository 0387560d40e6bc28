// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's lifecycle state.
package com.e1c.g5rt.app.manager.domain.application;

/** The lifecycle state of an application. */
public enum ApplicationStateType {
    INITIALIZING, STOPPED, CONVERTING, UPDATING, STARTING, RUNNING, STOPPING, DELETING
}
