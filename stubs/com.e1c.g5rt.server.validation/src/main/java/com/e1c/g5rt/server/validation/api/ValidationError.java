/* Stand-in for the outside validation library: a failed rule: its code and its localized message. */
package com.e1c.g5rt.server.validation.api;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

public final class ValidationError {
    /** A value that breaks a rule. */
    public static final int INVALID_VALUE = 1000;
    /** A rule that itself failed. */
    public static final int RULE_FAILURE = 1001;

    private final int code;
    private final ILocalizedStringSupplier message;

    public ValidationError(int code, ILocalizedStringSupplier message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public ILocalizedStringSupplier getMessage() {
        return message;
    }
}
