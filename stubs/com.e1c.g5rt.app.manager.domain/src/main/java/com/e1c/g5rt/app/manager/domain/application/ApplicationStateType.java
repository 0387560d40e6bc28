// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's lifecycle state.
package com.e1c.g5rt.app.manager.domain.application;

/** The lifecycle state of an application. */
public enum ApplicationStateType {
    REGISTERED, INITIALIZING, INITIALIZATION_ERROR, STOPPED, CONVERTING, CONVERSION_ERROR, PRE_UPDATING, UPDATING,
    POST_UPDATING, UPDATE_ERROR, DYNAMIC_UPDATE, STARTING, RUNNING, STOPPING, DELETING, DELETE_ERROR, DELETED
}
