/*
 * Mutable request body that gives the period for statistics collection. Jackson fills start and
 * end from the keys of the same names through InstantDeserializer, and the setters let code set
 * them directly. Neither value is checked, so an absent key leaves that field null.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult;

import com.e1c.g5rt.server.appmanager.webapp.common.serialization.InstantDeserializer;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.threeten.bp.Instant;

/**
 * Параметры сбора статистики пульта.
 */
public final class StatisticsPeriodInput {
  @JsonProperty("start")
  @JsonDeserialize(using = InstantDeserializer.class)
  private Instant start;

  @JsonProperty("end")
  @JsonDeserialize(using = InstantDeserializer.class)
  private Instant end;

  public Instant getStart() {
    return start;
  }

  public void setStart(Instant start) {
    this.start = start;
  }

  public Instant getEnd() {
    return end;
  }

  public void setEnd(Instant end) {
    this.end = end;
  }
}
