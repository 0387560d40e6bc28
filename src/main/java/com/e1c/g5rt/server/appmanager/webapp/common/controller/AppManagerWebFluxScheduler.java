/*
 * Reactor Scheduler that runs work on a fixed thread pool, built at lifecycle activation from the
 * server config and disposed at deactivation. Each task captures the operation id of the
 * submitting thread and sets it on the pool thread while the task runs. Workers handed out by
 * createWorker guard schedule and dispose with a per-worker lock, and send tasks through the
 * scheduler-level path once their inner worker is disposed. The delegate is assigned only in
 * initialize or setDelegate, so one of them must run before anything is scheduled.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.controller;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.chassis.config.IConfiguratorFactory;
import com.e1c.chassis.gears.concurrent.DefaultThreadFactory;
import com.e1c.g5rt.server.config.ServerConfig;
import com.e1c.g5rt.server.instance.lifecycle.LifecycleLogs;
import com.e1c.g5rt.server.operations.OperationContext;
import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import reactor.core.Disposable;
import reactor.core.scheduler.Scheduler;
import reactor.core.scheduler.Schedulers;

@Component("AppManager.AppmanagerWebFluxScheduler")
@Qualifier("AppmanagerWebFluxScheduler")
public class AppManagerWebFluxScheduler implements Scheduler {
    private final IConfiguratorFactory configuratorFactory;
    private final OperationContext operationContext;
    /**
     * Set by initialize and released by destroy.
     */
    private Scheduler delegate;

    public AppManagerWebFluxScheduler(IConfiguratorFactory configuratorFactory, OperationContext operationContext) {
        this.configuratorFactory = configuratorFactory;
        this.operationContext = operationContext;
    }

    @LifecycleGroup("InfrastructureComponents-Init")
    @Activate
    void initialize() {
        LifecycleLogs.LOGGER.debug("The webflux appmanager scheduler will be initialized.");
        ServerConfig config = this.configuratorFactory
                .getConfigurator("server", ServerConfig.class)
                .getConfig();
        LifecycleLogs.LOGGER.debug("Configuration has been read.");

        // The pool keeps this many threads, since with an unbounded queue it never grows past its
        // core size; a count below 1 makes the executor constructor throw and activation fail.
        int activeEndpointWorkerThreadsCount = config.getActiveEndpointWorkerThreadsCount();
        // Pool threads are non-daemon and carry the given name, and uncaught exceptions are logged
        // under this class's name.
        DefaultThreadFactory threadFactory = DefaultThreadFactory.named("webflux-appmanager-worker").nonDaemon()
                                                          .logUncaughtExceptions(AppManagerWebFluxScheduler.class.getName())
                                                          .deferInterruption().build();
        // The keep-alive of 0 ms has no effect here, because core and maximum sizes are equal and
        // no thread is ever above the core count.
        this.delegate = Schedulers.fromExecutorService(new ThreadPoolExecutor(activeEndpointWorkerThreadsCount,
                                                                              activeEndpointWorkerThreadsCount,
                                                                              0L, TimeUnit.MILLISECONDS,
                                                                              new LinkedBlockingQueue<Runnable>(),
                                                                              threadFactory));
        LifecycleLogs.LOGGER.debug("The webflux appmanager scheduler has been initialized with a fixed thread pool (up to {} threads).", activeEndpointWorkerThreadsCount);
    }

    @LifecycleGroup("InfrastructureComponents-Init")
    @Deactivate
    void destroy() {
        // Releases the delegate built in initialize; tasks sent through this scheduler afterwards
        // go to a disposed delegate.
        this.delegate.dispose();

        LifecycleLogs.LOGGER.debug("The webflux scheduler has been disposed.");
    }

    @Override
    @Nonnull
    public Disposable schedule(Runnable runnable) {
        // Read on the submitting thread at submit time, because the pool thread has its own
        // operation context.
        String operationId = this.operationContext.getOperationId();
        return this.delegate.schedule(() -> this.runWithContext(runnable, operationId));
    }

    @Override
    @Nonnull
    public Worker createWorker() {
        Worker worker = this.delegate.createWorker();
        // One lock per wrapper, so a schedule call cannot interleave with dispose and reach the
        // inner worker after it has been disposed.
        Object lock = new Object();

        return new Worker() {
            @Override
            public Disposable schedule(Runnable runnable) {
                synchronized (lock) {
                    if (worker.isDisposed()) {
                        // The task is routed through the outer scheduler instead of the disposed
                        // worker, so it still runs with the captured operation id.
                        return AppManagerWebFluxScheduler.this.schedule(runnable);
                    }

                    String operationId = AppManagerWebFluxScheduler.this.operationContext.getOperationId();
                    return worker.schedule(() -> AppManagerWebFluxScheduler.this.runWithContext(runnable, operationId));
                }
            }

            @Override
            public void dispose() {
                synchronized (lock) {
                    worker.dispose();
                }
            }
        };
    }

    // Carries the caller's operation id over to the worker thread for the duration of the task.
    private void runWithContext(Runnable runnable, String operationId) {
        this.operationContext.setOperationId(operationId);
        try {
            runnable.run();
        } finally {
            // Cleared in finally, even when the task throws, so a reused pool thread does not hand
            // this id to its next task.
            this.operationContext.setOperationId(null);
        }
    }

    @VisibleForTesting
    void setDelegate(Scheduler scheduler) {
        this.delegate = scheduler;
    }
}
