// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the kinds of sign-in service.
package com.e1c.g5rt.app.manager.domain.allowedauth;

/** The kind of authentication service. */
public enum ServiceType {
    LOCAL, CAS, ACTIVE_DIRECTORY, ESIA;

    /** The constant whose name equals the text, ignoring case; throws IllegalArgumentException otherwise. */
    public static ServiceType valueOfIgnoreCase(String name) {
        for (ServiceType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown service type: " + name);
    }
}
