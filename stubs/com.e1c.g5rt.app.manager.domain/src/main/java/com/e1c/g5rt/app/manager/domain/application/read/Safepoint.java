// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a restore point of an application.
package com.e1c.g5rt.app.manager.domain.application.read;

import com.e1c.annotations.Nullable;

/** A saved restore point; the id is null when there is none. */
public final class Safepoint {
    private final String safepointId;

    public Safepoint(@Nullable String safepointId) {
        this.safepointId = safepointId;
    }

    @Nullable
    public String getSafepointId() {
        return safepointId;
    }
}
