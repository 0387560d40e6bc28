/*
 * Response body that PultStatisticsMapper.map builds from a business statistics result: the start
 * and end of the period plus the converted statistics. Both instants go through InstantSerializer,
 * and the statistics object writes its map keys directly under the statistics key.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult;

import com.e1c.g5rt.server.appmanager.webapp.common.serialization.InstantSerializer;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.threeten.bp.Instant;

/**
 * Хранит период за который собрана статистика, а так же саму статистику.
 */
public final class StatisticsPeriod {
  // начало периода
  private final Instant start;

  // конец периода
  private final Instant end;

  // собранная статистика
  private final PultMetadata statistics;

  /**
   * Stores the values without checks, so null instants and an end before start are kept as given.
   */
  public StatisticsPeriod(Instant start, Instant end, PultMetadata statistics) {
    this.start = start;
    this.end = end;
    this.statistics = statistics;
  }
  
  @JsonSerialize(using = InstantSerializer.class)
  @JsonGetter("start")
  public Instant getStart() {
    return start;
  }

  @JsonSerialize(using = InstantSerializer.class)
  @JsonGetter("end")
  public Instant getEnd() {
    return end;
  }

  @JsonGetter("statistics")
  public PultMetadata getStatistics() {
    return statistics;
  }
}
