// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: whether a kind of object may go to a storage.
package com.e1c.g5rt.app.manager.domain.application;

/** Whether objects of one category may, may not or must go to a storage. */
public enum ObjectStoreMode {
    ALLOWED, FORBIDDEN, REQUIRED
}
