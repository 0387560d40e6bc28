// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the long operations of the application manager server.
package com.e1c.g5rt.server.appmanager.app.api.operations;

import com.e1c.g5rt.server.operations.Operation;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Finds the manager's operations by id within an area ("applications", "project-info"). */
public interface OperationService {
    Optional<Operation<?>> findOperation(String id, String area);

    /** The operation of each id, in the given order; an unknown id maps to null. */
    Map<String, Operation<?>> findOperations(List<String> ids, String area);

    /** Empty when the operation is unknown, false when it is already done, true when this call cancelled it. */
    Optional<Boolean> cancel(String id, String area);

    /** All operations held, running or done. */
    List<Operation<?>> listOperations();
}
