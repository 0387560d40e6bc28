// Stand-in for the outside library com.e1c.g5rt.server.operations: the current operation of a thread.
package com.e1c.g5rt.server.operations;

import com.e1c.annotations.Nullable;

import org.springframework.stereotype.Component;

/** Holds the id of the operation that the current thread works for; every instance sees the same value. */
@Component
public class OperationContext {
    static final ThreadLocal<String> CURRENT = new ThreadLocal<>();

    @Nullable
    public String getOperationId() {
        return CURRENT.get();
    }

    /** Sets the current thread's operation id; null clears it. */
    public void setOperationId(@Nullable String operationId) {
        if (operationId == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(operationId);
        }
    }
}
