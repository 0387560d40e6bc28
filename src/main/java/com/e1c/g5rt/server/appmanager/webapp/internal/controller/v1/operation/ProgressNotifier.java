/*
 * Connects one operation or an operation group to a reactive sink that receives progress snapshots
 * and results, using the given scheduler for delivery.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation;

import reactor.core.publisher.FluxSink;
import reactor.core.scheduler.Scheduler;

import com.e1c.g5rt.server.operations.Operation;

interface ProgressNotifier {
    void subscribeOperation(
            Operation<?> operation, FluxSink<Object> emitter, Scheduler scheduler);

    void subscribeGroup(
            OperationsGroup operationsGroup, FluxSink<Object> emitter, Scheduler scheduler);
}
