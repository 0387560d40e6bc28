// Stand-in for com.e1c.g5rt.server.appmanager.app.api: what preparing a project update found.
package com.e1c.g5rt.server.appmanager.app.api.application;

/** A prepared project update: whether it may be applied while the application runs. */
public final class PreparedProjectUpdateInfo {
    private final boolean dynamicUpdatePossible;

    public PreparedProjectUpdateInfo(boolean dynamicUpdatePossible) {
        this.dynamicUpdatePossible = dynamicUpdatePossible;
    }

    public boolean isDynamicUpdatePossible() {
        return dynamicUpdatePossible;
    }
}
