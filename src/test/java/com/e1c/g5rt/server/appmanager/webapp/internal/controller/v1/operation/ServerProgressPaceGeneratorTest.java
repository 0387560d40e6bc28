/*
 * Checks that ServerProgressPaceGenerator still delivers an operation's result when its poll finds
 * the operation done before the result callback has run. The callback scheduler only queues tasks,
 * so the test fixes the order: it subscribes a single operation and a group, polls once, and only
 * then runs the queued callbacks. Each subscription's events are recorded in order, with
 * completion recorded as the string complete.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.e1c.g5rt.server.appmanager.app.api.operations.OperationService;
import com.e1c.g5rt.server.operations.Operation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Scheduler;
import reactor.core.scheduler.Schedulers;

/**
 * A poll that finds an operation done before its result callback has run leaves the operation's
 * stream open, so the callback still sends the final progress and the result.
 */
class ServerProgressPaceGeneratorTest {
    /** The result callbacks, held until the test runs them. */
    private final List<Runnable> callbacks = new ArrayList<>();
    /**
     * Runs nothing itself: each scheduled task lands in callbacks until the test runs it, which
     * holds the result callbacks back until after pollProgress.
     */
    private final Scheduler callbackScheduler = Schedulers.fromExecutor(callbacks::add);

    @SuppressWarnings("unchecked")
    private static Operation<Object> done(String id) {
        // A mocked operation that is already done, whose toMono yields "result of " followed by
        // its id.
        Operation<Object> operation = mock(Operation.class);
        when(operation.getId()).thenReturn(id);
        when(operation.isDone()).thenReturn(true);
        when(operation.toMono()).thenReturn(Mono.just("result of " + id));
        return operation;
    }

    private static List<Object> events(Flux<Object> flux) {
        List<Object> events = new ArrayList<>();
        // Errors are added to the same list, so a failed stream shows up in the assertions instead
        // of being dropped.
        flux.subscribe(events::add, events::add, () -> events.add("complete"));
        return events;
    }

    @Test
    void aPollBeforeTheResultCallbackLosesNoResult() {
        Operation<Object> single = done("single");
        Operation<Object> grouped = done("grouped");
        OperationService operationService = mock(OperationService.class);
        // The service lists only single; grouped reaches the generator only through its group.
        when(operationService.listOperations()).thenReturn(List.of(single));
        ServerProgressPaceGenerator generator = new ServerProgressPaceGenerator(operationService);

        List<Object> singleEvents = events(Flux.create(sink -> generator.subscribeOperation(single, sink,
                callbackScheduler)));
        List<Object> groupEvents = events(Flux.create(sink -> generator.subscribeGroup(
                new OperationsGroup(Map.of("grouped", grouped)), sink, callbackScheduler)));
        generator.pollProgress();
        // Drains from index 0 until the list is empty, so tasks queued while others run also run,
        // in queue order.
        while (!callbacks.isEmpty()) {
            callbacks.remove(0).run();
        }

        // endsWith leaves room for progress events before the final ones, while the group must
        // emit exactly its operation, its result and completion.
        assertThat(singleEvents).endsWith(single, "result of single", "complete");
        assertThat(groupEvents).containsExactly(grouped, "result of grouped", "complete");
    }
}
