/* Stand-in for the outside gears library: a named thread factory. */
package com.e1c.chassis.gears.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.LoggerFactory;

public class DefaultThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private final boolean daemon;
    private final String loggerName;
    private final AtomicInteger counter = new AtomicInteger();

    public DefaultThreadFactory(String namePrefix, boolean daemon) {
        this(namePrefix, daemon, null);
    }

    private DefaultThreadFactory(String namePrefix, boolean daemon, String loggerName) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
        this.loggerName = loggerName;
    }

    public static Builder named(String namePrefix) {
        return new Builder(namePrefix);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + "-" + counter.incrementAndGet());
        thread.setDaemon(daemon);
        if (loggerName != null) {
            thread.setUncaughtExceptionHandler(
                    (t, e) -> LoggerFactory.getLogger(loggerName).error("Uncaught exception in {}", t.getName(), e));
        }
        return thread;
    }

    public static final class Builder {
        private final String namePrefix;
        private boolean daemon = true;
        private String loggerName;

        private Builder(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        public Builder nonDaemon() {
            daemon = false;
            return this;
        }

        public Builder logUncaughtExceptions(String loggerName) {
            this.loggerName = loggerName;
            return this;
        }

        /** Interruption is left to the pool here. */
        public Builder deferInterruption() {
            return this;
        }

        public DefaultThreadFactory build() {
            return new DefaultThreadFactory(namePrefix, daemon, loggerName);
        }
    }
}
