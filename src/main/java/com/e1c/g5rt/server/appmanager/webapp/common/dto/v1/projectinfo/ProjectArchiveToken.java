/*
 * Immutable JSON wrapper for a single project-archive file token. One constant names the key for
 * both the creator and the getter, so reading and writing always agree on it.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.projectinfo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class ProjectArchiveToken {
  private final static String projectArchiveTokenKey = "project-archive-file-token";
  private final String token;

  @JsonCreator
  public ProjectArchiveToken(@JsonProperty(projectArchiveTokenKey) String token) {
    this.token = token;
  }

  @JsonGetter(projectArchiveTokenKey)
  public String getToken() {
    return token;
  }


}
