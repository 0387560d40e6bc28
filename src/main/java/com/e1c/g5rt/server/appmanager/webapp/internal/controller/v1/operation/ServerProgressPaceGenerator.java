package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.chassis.gears.concurrent.DefaultThreadFactory;
import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.publisher.FluxSink;
import reactor.core.scheduler.Scheduler;

import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.instance.lifecycle.LifecycleLogs;
import com.e1c.g5rt.server.operations.Operation;

/**
 * This class is in charge of periodically polling long operations to get their status.
 * <p>
 * Operations subscribe in one of implemented methods here and get their fluxes
 * fed with status object (if they are in progress) or some operation data
 * (if they are done or failed).
 * </p>
 */
@Component("AppManager.Operations.ServerProgressPaceGenerator")
class ServerProgressPaceGenerator implements ProgressNotifier {

    private static final Logger log = LoggerFactory.getLogger(ServerProgressPaceGenerator.class);
    /**
     * Every watched operation and group gets a progress snapshot every 5 seconds.
     */
    private static final int PERIOD_MILLIS = 5 * 1000;
    private static final int SHUTDOWN_TIMEOUT_SECONDS = 5;
    /**
     * A single thread, so polls never overlap; the threads are created as daemon threads.
     */
    private final ScheduledThreadPoolExecutor executor;
    private final OperationService operationService;
    private final Map<String, FluxSink<Object>> activeOperations = new ConcurrentHashMap<>();
    private final Map<OperationsGroup, FluxSink<Object>> activeGroups = new ConcurrentHashMap<>();

    @Autowired
    ServerProgressPaceGenerator(OperationService operationService) {
        this.operationService = operationService;
        DefaultThreadFactory longOperationThreadFactory = new DefaultThreadFactory(
                "appmanager-longops-progress-pace-v1", true);
        this.executor = new ScheduledThreadPoolExecutor(1, longOperationThreadFactory);
        // Cancelled tasks are removed from the queue at once rather than kept until their delay
        // expires.
        this.executor.setRemoveOnCancelPolicy(true);
    }

    @Activate
    @LifecycleGroup("InfrastructureComponents-Init")
    void start() {
        LifecycleLogs.LOGGER.debug("Tasks progress notification task will be scheduled.");
        // A throwable escaping the task would stop all later runs of a fixed-rate schedule, so
        // every error is caught and logged.
        executor.scheduleAtFixedRate(() -> {
            try {
                pollProgress();
            } catch (Throwable t) {
                log.warn("Error in long operation progress thread", t);
            }
        }, 0, PERIOD_MILLIS, TimeUnit.MILLISECONDS);
        LifecycleLogs.LOGGER.debug("Tasks progress notification has been scheduled.");
    }

    @Deactivate
    @LifecycleGroup("InfrastructureComponents-Init")
    public void stop() {
        // Interrupts a running poll, which checks the interrupt flag between operations and stops
        // early.
        executor.shutdownNow();
        LifecycleLogs.LOGGER.debug("Tasks progress notification task has been shut down.");

        // wait for the polling executor to terminate and restore the interrupt flag
        // if the wait was interrupted
        if (awaitTermination()) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void subscribeOperation(Operation<?> operation, FluxSink<Object> emitter, Scheduler scheduler) {
        // Keyed by id: a second subscription to the same operation replaces the earlier emitter in
        // the map, so polling feeds only the latest subscriber.
        this.activeOperations.put(operation.getId(), emitter);

        log.trace("Subscribes to op={}", operation.getId());
        Consumer<Object> onComplete = value -> {
            log.trace("Operation {} completed ok", operation.getId());

            // The operation is emitted before its value, so the client sees the final progress
            // before the result.
            emitter.next(operation);
            if (value != null) {
                emitter.next(value);
            }
            emitter.complete();

            activeOperations.remove(operation.getId());
        };

        Consumer<Throwable> onError = throwable -> {
            log.trace("Operation {} completed with error", operation.getId());

            emitter.error(throwable);
            activeOperations.remove(operation.getId());
        };

        // A client disconnect stops polling for this id; the result subscription stays in place.
        emitter.onDispose(() -> activeOperations.remove(operation.getId()));
        // If the result is already available, completion may happen during this call, before any
        // poll. An operation without a result completes empty and is handled as a null result.
        operation.toMono().map(Optional::of).defaultIfEmpty(Optional.empty()).publishOn(scheduler)
                .subscribe(result -> onComplete.accept(result.orElse(null)), onError);
    }

    @Override
    public void subscribeGroup(OperationsGroup operations, FluxSink<Object> emitter, Scheduler scheduler) {
        log.trace("Subscribes to a group {}", operations);

        // Some operations might've been gone at the moment of subscription.
        // Notify about that immediately.
        operations.getNotFoundOperations().forEach(id -> emitter.next(new MissingOperation(id)));

        // A copy is iterated because result callbacks can mark operations completed during the
        // loop.
        List<String> activeOperations = operations.getActiveOperations();

        for (String id : activeOperations) {
            Operation<?> activeOp = operations.getOperation(id);
            // An operation without a result completes empty and is reported as done with no result.
            activeOp.toMono()
                    .map(Optional::of)
                    .defaultIfEmpty(Optional.empty())
                    .publishOn(scheduler)
                    .subscribe(result -> this.onGroupOperationDone(operations, emitter, activeOp, result.orElse(null)),
                            throwable ->
                                    // An error of one operation does not fail the entire subscription,
                                    // the operation is simply reported as done.
                                    this.onGroupOperationDone(operations,
                                            emitter,
                                            activeOp,
                                            null));
        }

        // Covers an empty group, or one whose results were all delivered synchronously above;
        // nothing remains to poll.
        if (operations.isCompleted()) {
            emitter.complete();
        } else {
            activeGroups.put(operations, emitter);
            emitter.onDispose(() -> activeGroups.remove(operations));
        }
    }

    private void onGroupOperationDone(
            OperationsGroup operations,
            FluxSink<Object> emitter,
            Operation<?> activeOp,
            Object result) {
        log.trace("Group operation {} completed", activeOp.getId());

        // Final progress is emitted first, then the result if one exists.
        emitter.next(activeOp);
        if (result != null) {
            emitter.next(result);
        }

        // Both the result callback and the poll may see the same operation finish; the removal has
        // no effect the second time, so completion is reported once at most.
        if (operations.markCompleted(activeOp.getId())) {
            // This was the last active operation of the group, so our subscription
            // is done as well.
            emitter.complete();
            activeGroups.remove(operations);
        }
    }

    @VisibleForTesting
    void pollProgress() {
        // Works on a copy: entries still left in it after the first loop are the ones to drop and
        // complete.
        Map<String, FluxSink<Object>> activeOpsCopy = new HashMap<>(this.activeOperations);

        boolean isTraceEnabled = !activeOpsCopy.isEmpty() && log.isTraceEnabled();
        if (isTraceEnabled) {
            // We only generate traces when there are some operations running in order to avoid polluting
            // the log with millions of lines, checking the same emptiness condition.
            log.trace("PACE start: activeOpsCopy.size={}", activeOpsCopy.size());
        }

        // An operation the service no longer lists stays in the copy and so gets completed without
        // a final progress event.
        List<Operation<?>> operations = operationService.listOperations();

        // First, iterate over known operations and post their progress.
        for (Operation<?> operation : operations) {
            FluxSink<Object> emitter = activeOpsCopy.get(operation.getId());
            if (emitter == null) {
                // nobody watches this operation, skip it
                continue;
            }

            // A finished operation also receives this snapshot; its result callback sends the final
            // progress and the result and then completes it, so only unlisted ones are completed below.
            emitter.next(operation);
            activeOpsCopy.remove(operation.getId());

            if (isTraceEnabled) {
                log.trace("PACE progress for operation {}", operation.getId());
            }

            if (Thread.currentThread().isInterrupted()) {
                // in this context, interrupted means our executor is shutting down, so there's not much point
                // in checking the remaining operations
                break;
            }
        }

        // Second, remove operations that no longer exist
        // from the map of active operations.
        for (Map.Entry<String, FluxSink<Object>> entry : activeOpsCopy.entrySet()) {
            // Removed from the map before the emitters are completed, so a later poll cannot feed
            // a sink that is already complete.
            this.activeOperations.remove(entry.getKey());

            if (isTraceEnabled) {
                log.trace("PACE removing unknown operation {}", entry.getKey());
            }
        }

        // Third, close emitters for operations that no longer exist.
        for (Map.Entry<String, FluxSink<Object>> entry : activeOpsCopy.entrySet()) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }

            FluxSink<Object> emitter = entry.getValue();
            emitter.complete();

            if (isTraceEnabled) {
                log.trace("PACE completing unknown operation {}", entry.getKey());
            }
        }

        // Get active operation groups and look after their state.
        for (Map.Entry<OperationsGroup, FluxSink<Object>> entry : new HashMap<>(this.activeGroups).entrySet()) {
            OperationsGroup group = entry.getKey();
            FluxSink<Object> emitter = entry.getValue();

            for (String id : group.getActiveOperations()) {
                Operation<?> nextOp = group.getOperation(id);
                // Finished operations are left to the result callback registered in subscribeGroup,
                // which sends their final progress and result before it marks them completed.
                if (nextOp.isDone()) {
                    continue;
                }

                // Notify about current progress state.
                emitter.next(nextOp);
            }

            if (group.isCompleted()) {
                // All operations are finished.
                activeGroups.remove(group);
                // Only the result callbacks mark operations, so all of them have sent their results.
                emitter.complete();
            }

            if (Thread.currentThread().isInterrupted()) {
                break;
            }
        }

        if (isTraceEnabled) {
            log.trace("PACE finished");
        }
    }

    /**
     * Gets the list of currently active operations. Used for diagnostics only.
     *
     * @return list of currently active operations
     */
    @Nonnull
    @VisibleForTesting
    List<String> getActiveOperationIds() {
        return new ArrayList<>(activeOperations.keySet());
    }

    /**
     * Gets the list of currently active operation groups. Used for diagnostics only.
     *
     * @return list of currently active operation groups
     */
    @Nonnull
    @VisibleForTesting
    List<OperationsGroup> getActiveGroups() {
        return new ArrayList<>(activeGroups.keySet());
    }

    /**
     * Waits in 5-second slices until the executor ends, ignoring interrupts but reporting whether
     * one arrived, so the caller can restore the flag.
     */
    private boolean awaitTermination() {
        boolean interrupted = false;
        boolean alive;
        do {
            try {
                alive = !executor.awaitTermination(SHUTDOWN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                if (alive) {
                    log.trace("Long operations still running after server shutdown...");
                }
            } catch (InterruptedException e) {
                interrupted = true;
                alive = true; // keep waiting despite the interrupt
            }
        } while (alive);

        return interrupted;
    }
}
