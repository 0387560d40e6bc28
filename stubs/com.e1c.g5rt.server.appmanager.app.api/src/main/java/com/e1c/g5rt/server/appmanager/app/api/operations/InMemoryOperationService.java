// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the operations of the application manager server, in memory.
package com.e1c.g5rt.server.appmanager.app.api.operations;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;
import com.e1c.g5rt.server.operations.ExecutorOperation;
import com.e1c.g5rt.server.operations.Operation;

import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

/**
 * Runs the manager's long operations on its own threads and holds each with its area until an hour after it was
 * created, once it is done.
 */
@Component
public class InMemoryOperationService implements OperationService, DisposableBean {
    private static final Duration RETENTION = Duration.ofHours(1);

    private record Entry(String area, Operation<?> operation) {
    }

    private final Map<String, Entry> operations = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Starts the task as an operation of the area; an AppManagerException that it throws is the client's fault. */
    public <T> Operation<T> start(String area, String name, ExecutorOperation.Task<T> task) {
        Instant expired = Instant.now().minus(RETENTION);
        operations.values().removeIf(entry -> entry.operation().isDone()
                && entry.operation().getTiming().getCreated().isBefore(expired));
        Operation<T> operation = ExecutorOperation.start(name, executor, AppManagerException.class::isInstance, task);
        operations.put(operation.getId(), new Entry(area, operation));
        return operation;
    }

    @Override
    public Optional<Operation<?>> findOperation(String id, String area) {
        return Optional.ofNullable(operations.get(id)).filter(entry -> entry.area().equals(area)).map(Entry::operation);
    }

    @Override
    public Map<String, Operation<?>> findOperations(List<String> ids, String area) {
        Map<String, Operation<?>> found = new LinkedHashMap<>();
        ids.forEach(id -> found.put(id, findOperation(id, area).orElse(null)));
        return found;
    }

    @Override
    public Optional<Boolean> cancel(String id, String area) {
        return findOperation(id, area).map(Operation::cancel);
    }

    @Override
    public List<Operation<?>> listOperations() {
        return operations.values().stream().<Operation<?>>map(Entry::operation).toList();
    }

    @Override
    public void destroy() {
        executor.shutdownNow();
    }
}
