/*
 * Splits a requested id-to-operation map into found operations and ids that have no operation,
 * then tracks which found operations are still unfinished. The group streaming path builds one
 * group per request and emits the not-found ids at once. Each operation's result callback then
 * calls markCompleted, while the poller reads the active ids on another thread. The active list is
 * copy-on-write, so those reads and removals need no locking. Equality is left to identity, so
 * each group is a distinct map key.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.annotations.Nonnull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.e1c.g5rt.server.operations.Operation;

/**
 * Group of long operations whose progress is watched together.
 */
final class OperationsGroup {

    private final Map<String, Operation<?>> operations = new HashMap<>();
    private final List<String> notFoundOperations = new ArrayList<>();
    private final List<String> activeOperations = new CopyOnWriteArrayList<>();

    /**
     * Example: {a→op, b→null} gives active=[a] and notFound=[b]; an empty or all-null map makes
     * the group completed from the start.
     */
    OperationsGroup(Map<String, Operation<?>> operations) {
        operations.forEach((operationId, operation) -> {
            if (operation == null) {
                notFoundOperations.add(operationId);
            } else {
                this.operations.put(operationId, operation);
                this.activeOperations.add(operationId);
            }
        });
    }

    @Nonnull
    List<String> getNotFoundOperations() {
        return Collections.unmodifiableList(notFoundOperations);
    }

    @Nonnull
    List<String> getActiveOperations() {
        return new ArrayList<>(activeOperations);
    }

    @Nonnull
    Operation<?> getOperation(String id) {
        Operation<?> operation = operations.get(id);
        if (operation == null) {
            throw new IllegalArgumentException("Cannot find operation " + id);
        }

        return operation;
    }

    /**
     * Marks operation with requested id as completed.
     *
     * @param id operation id
     * @return true if no active operations are left and the whole group is completed
     */
    boolean markCompleted(String id) {
        // Removing an absent id changes nothing, so a repeated call only reports emptiness again.
        activeOperations.remove(id);
        return activeOperations.isEmpty();
    }

    boolean isCompleted() {
        return activeOperations.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OperationsGroup [");
        sb.append("active=[").append(activeOperations).append(']');
        sb.append(", operations=[").append(operations.keySet()).append(']');
        sb.append(", notFoundOperations=[").append(notFoundOperations).append(']');
        sb.append(']');
        return sb.toString();
    }
}
