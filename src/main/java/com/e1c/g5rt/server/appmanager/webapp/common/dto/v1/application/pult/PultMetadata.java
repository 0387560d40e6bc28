/*
 * Wraps a map of maps of decimals. @JsonAnyGetter makes Jackson write each outer key as its own
 * property of this object instead of nesting them under a data key.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult;

import com.fasterxml.jackson.annotation.JsonAnyGetter;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Мета-информация пульта.
 */
public final class PultMetadata {
  private final Map<String, Map<String, BigDecimal>> data;

  public PultMetadata(Map<String, Map<String,BigDecimal>> data) {
    this.data = data;
  }
  
  @JsonAnyGetter
  public Map<String, Map<String,BigDecimal>> getData() {
    return data;
  }
}
