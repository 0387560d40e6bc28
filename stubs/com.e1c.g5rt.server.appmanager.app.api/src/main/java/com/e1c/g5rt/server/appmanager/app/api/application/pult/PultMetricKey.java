// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the metrics of the statistics.
package com.e1c.g5rt.server.appmanager.app.api.application.pult;

/** A metric; its value is the name it has in the answer. */
public enum PultMetricKey {
    /** The operations that ran on the application, counted by name. */
    OPERATIONS("operations");

    private final String value;

    PultMetricKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
