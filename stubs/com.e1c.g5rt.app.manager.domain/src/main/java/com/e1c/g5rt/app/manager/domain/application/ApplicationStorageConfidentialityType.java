// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a confidentiality level of stored data.
package com.e1c.g5rt.app.manager.domain.application;

/** A confidentiality level of stored data. */
public enum ApplicationStorageConfidentialityType {
    LOW, MEDIUM, HIGH
}
