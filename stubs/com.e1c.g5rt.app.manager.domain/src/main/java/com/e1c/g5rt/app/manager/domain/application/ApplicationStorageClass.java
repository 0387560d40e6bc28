// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the class of data a storage holds.
package com.e1c.g5rt.app.manager.domain.application;

/** The storage class of the data. */
public enum ApplicationStorageClass {
    MIXED, HOT, COLD
}
