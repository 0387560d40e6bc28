// Stand-in for the outside library com.e1c.g5rt.server.operations: a long operation run on an executor.
package com.e1c.g5rt.server.operations;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

import java.time.Instant;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

/**
 * Runs a task on an executor under a new random id. Its one stage and step bear the operation's name, and
 * no task here reports warnings; what it throws becomes an OperationFailure, a client error when the given
 * predicate says so, else a server error logged here.
 */
public final class ExecutorOperation<T> implements Operation<T> {
    private static final Logger LOG = LoggerFactory.getLogger(ExecutorOperation.class);

    /** The work of an operation. */
    @FunctionalInterface
    public interface Task<T> {
        T run(ExecutorOperation<T> operation) throws Exception;
    }

    private record StageState(ILocalizedStringSupplier getName, Step getCurrentStep) implements Stage {
    }

    private record StepState(ILocalizedStringSupplier getName, int getCurrentValue, int getTotalValue)
            implements Step {
    }

    private final String id = UUID.randomUUID().toString();
    private final String name;
    private final Predicate<Throwable> clientErrors;
    private final CompletableFuture<T> future = new CompletableFuture<>();
    private final Mono<T> mono = Mono.fromFuture(future, true);
    private final Instant created = Instant.now();
    private volatile Instant started;
    private volatile Instant finished;
    private Thread runner;

    private ExecutorOperation(String name, Predicate<Throwable> clientErrors) {
        this.name = name;
        this.clientErrors = clientErrors;
    }

    /** Starts the task on the executor and returns its operation at once. */
    public static <T> ExecutorOperation<T> start(String name, Executor executor, Predicate<Throwable> clientErrors,
            Task<T> task) {
        ExecutorOperation<T> operation = new ExecutorOperation<>(name, clientErrors);
        try {
            executor.execute(() -> operation.execute(task));
        } catch (RejectedExecutionException e) {
            operation.fail(e);
        }
        return operation;
    }

    private void execute(Task<T> task) {
        synchronized (this) {
            if (future.isDone()) {
                return;
            }
            runner = Thread.currentThread();
        }
        started = Instant.now();
        OperationContext.CURRENT.set(id);
        try {
            T value = task.run(this);
            finished = Instant.now();
            future.complete(value);
        } catch (Throwable e) {
            fail(e);
        } finally {
            OperationContext.CURRENT.remove();
            synchronized (this) {
                runner = null;
                Thread.interrupted();
            }
        }
    }

    private void fail(Throwable cause) {
        boolean clientError = clientErrors.test(cause);
        if (!clientError && !future.isDone()) {
            LOG.error("Operation {}({}) failed", name, id, cause);
        }
        finished = Instant.now();
        future.completeExceptionally(new OperationFailure(id, name, cause, clientError, !clientError));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Mono<T> toMono() {
        return mono;
    }

    @Override
    public T get() throws InterruptedException {
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw (OperationFailure) e.getCause();
        }
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public boolean isFailed() {
        return future.isCompletedExceptionally() && !future.isCancelled();
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public synchronized boolean cancel() {
        if (future.isDone() || !future.cancel(false)) {
            return false;
        }
        finished = Instant.now();
        if (runner != null) {
            runner.interrupt();
        }
        return true;
    }

    /** The one step counts 0 of 1 while the operation runs, 1 of 1 once it is done. */
    @Override
    public Stage getCurrentStage() {
        return new StageState(() -> name, new StepState(() -> name, isDone() ? 1 : 0, 1));
    }

    @Override
    public List<ILocalizedStringSupplier> getMessages(int max) {
        return List.of();
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public OperationTiming getTiming() {
        return new OperationTiming(created, started, finished);
    }
}
