/* Stand-in for the outside validation library: the kind of a validation request; both kinds run the same chains. */
package com.e1c.g5rt.server.validation.api;

public enum ValidationRule {
    DEFAULT,
    REQUEST_RULE
}
