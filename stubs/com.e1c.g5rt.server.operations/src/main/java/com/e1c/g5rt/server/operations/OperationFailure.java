// Stand-in for the outside library com.e1c.g5rt.server.operations: the failure of a long operation.
package com.e1c.g5rt.server.operations;

/** Wraps what an operation threw (the cause) with the operation's id and name. */
public class OperationFailure extends RuntimeException {
    private final String operationId;
    private final String operationName;
    private final boolean clientError;
    private final boolean loggable;

    public OperationFailure(String operationId, String operationName, Throwable cause, boolean clientError,
            boolean loggable) {
        super("Operation " + operationName + "(" + operationId + ") failed: " + cause, cause);
        this.operationId = operationId;
        this.operationName = operationName;
        this.clientError = clientError;
        this.loggable = loggable;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getOperationName() {
        return operationName;
    }

    /** Whether the request was at fault rather than the server. */
    public boolean isClientError() {
        return clientError;
    }

    public boolean isLoggable() {
        return loggable;
    }
}
