// Stand-in for com.e1c.g5rt.server.appmanager.app.api: an application's statistics for a period.
package com.e1c.g5rt.server.appmanager.app.api.application.pult;

import java.math.BigDecimal;
import java.util.Map;

import org.threeten.bp.Instant;

/** The period that was counted and each metric's counters in it. */
public record PultBusinessInfo(Instant start, Instant end, Map<PultMetricKey, Map<String, BigDecimal>> statistics) {
}
