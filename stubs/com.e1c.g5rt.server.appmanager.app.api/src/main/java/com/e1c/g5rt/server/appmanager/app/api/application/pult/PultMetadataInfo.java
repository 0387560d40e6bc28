// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the statistics that an application has, with their totals.
package com.e1c.g5rt.server.appmanager.app.api.application.pult;

import java.math.BigDecimal;
import java.util.Map;

/** The version the statistics were read at, and each metric's counters. */
public record PultMetadataInfo(String version, Map<PultMetricKey, Map<String, BigDecimal>> statistics) {
}
