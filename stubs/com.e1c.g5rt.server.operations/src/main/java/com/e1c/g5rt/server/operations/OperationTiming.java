// Stand-in for the outside library com.e1c.g5rt.server.operations: the timing of a long operation.
package com.e1c.g5rt.server.operations;

import com.e1c.annotations.Nullable;

import java.time.Duration;
import java.time.Instant;

/** When an operation was created, and how long it queued, ran and took in all, up to now while it runs. */
public final class OperationTiming {
    private final Instant created;
    private final Instant started;
    private final Instant finished;

    public OperationTiming(Instant created, @Nullable Instant started, @Nullable Instant finished) {
        Instant now = Instant.now();
        this.created = created;
        this.finished = finished != null ? finished : now;
        this.started = started != null ? started : this.finished;
    }

    public Instant getCreated() {
        return created;
    }

    public long getQueueDurationMillis() {
        return Duration.between(created, started).toMillis();
    }

    public long getExecutionDurationMillis() {
        return Duration.between(started, finished).toMillis();
    }

    public long getTotalDurationMillis() {
        return Duration.between(created, finished).toMillis();
    }
}
