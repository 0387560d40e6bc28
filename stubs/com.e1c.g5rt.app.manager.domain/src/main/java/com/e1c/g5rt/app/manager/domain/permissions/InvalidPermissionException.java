// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a permission that breaks its rules.
package com.e1c.g5rt.app.manager.domain.permissions;

/** Thrown by validate() when a permission is not well formed. */
public class InvalidPermissionException extends RuntimeException {
    public InvalidPermissionException(String message) {
        super(message);
    }
}
