// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a reliability level of stored data.
package com.e1c.g5rt.app.manager.domain.application;

/** A reliability level of stored data. */
public enum ApplicationStorageReliabilityType {
    LOW, MEDIUM, HIGH
}
