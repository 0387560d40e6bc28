// Stand-in for the outside library com.e1c.g5rt.server.operations: a long operation.
package com.e1c.g5rt.server.operations;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

import java.util.List;

import reactor.core.publisher.Mono;

/** A long operation: its id, its result, its progress, its warnings and its timing. */
public interface Operation<T> {
    String getId();

    /** The result once done, the same for every subscriber: the value, empty for none, or an OperationFailure. */
    Mono<T> toMono();

    /**
     * Waits for the result; throws OperationFailure when the operation failed and CancellationException
     * when it was cancelled.
     */
    T get() throws InterruptedException;

    boolean isDone();

    boolean isFailed();

    boolean isCancelled();

    /** Cancels the operation unless it is done; true when this call cancelled it. */
    boolean cancel();

    Stage getCurrentStage();

    /** The first warnings, at most max of them. */
    List<ILocalizedStringSupplier> getMessages(int max);

    /** The number of warnings so far. */
    int getPosition();

    OperationTiming getTiming();

    /** A stage of the operation and the step that runs in it. */
    interface Stage {
        ILocalizedStringSupplier getName();

        Step getCurrentStep();
    }

    /** A step with its progress, current out of total. */
    interface Step {
        ILocalizedStringSupplier getName();

        int getCurrentValue();

        int getTotalValue();
    }
}
