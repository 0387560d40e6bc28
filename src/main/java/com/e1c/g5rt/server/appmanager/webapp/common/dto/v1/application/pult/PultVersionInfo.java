/*
 * Pairs a version string with a PultMetadata object for JSON output under the keys version and
 * metadata; the metadata's outer map keys become properties of that nested object.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult;

import com.fasterxml.jackson.annotation.JsonGetter;

/**
 * Информация о версие пульта
 */
public final class PultVersionInfo {
  // версия пульта
  private final String version;
  
  // мета-информация пульта
  private final PultMetadata metadata;

  public PultVersionInfo(String version, PultMetadata metadata) {
    this.version = version;
    this.metadata = metadata;
  }
  
  @JsonGetter("version")
  public String getVersion() {
    return version;
  }
  
  @JsonGetter("metadata")
  public PultMetadata getMetadata() {
    return metadata;
  }
}
