// Stand-in for com.e1c.g5rt.server.appmanager.app.api: how an export takes binary data.
package com.e1c.g5rt.server.appmanager.app.api.application;

/** All binary data, none, or that which the filters match. */
public enum BinaryDataIncludeMode {
    ALL, NONE, FILTERED
}
