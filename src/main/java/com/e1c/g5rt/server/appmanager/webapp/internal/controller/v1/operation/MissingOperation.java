/*
 * Wraps the id of a requested operation that could not be found, so it can be emitted as its own
 * stream event.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

class MissingOperation {

    private final String operationId;

    MissingOperation(String operationId) {
        this.operationId = operationId;
    }

    String getOperationId() {
        return operationId;
    }
}
