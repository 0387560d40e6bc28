/*
 * Carries upload details as hyphenated JSON keys: an optional file name, a byte size, an optional
 * SHA-256 text and a token lifetime in seconds. Every field can also be changed later through a
 * plain setter.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.tempstorage;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UploadFileInfo {
  @Nullable
  private String fileName;
  private long size;
  @Nullable
  private String sha256;
  /**
   * Boxed, yet the creator takes a primitive long, so the field is non-null after construction.
   * Only setTokenLifetimeSec can make it null.
   */
  private Long tokenLifetimeSec;

  /**
   * size and token-lifetime-sec are primitives, so under Jackson's default settings a missing key
   * arrives as 0 instead of failing.
   */
  @JsonCreator
  public UploadFileInfo(@Nullable @JsonProperty("file-name") String fileName, @JsonProperty("size") long size,
                        @JsonProperty("sha256") String sha256, @JsonProperty("token-lifetime-sec") long tokenLifetimeSec) {
    this.fileName = fileName;
    this.size = size;
    this.sha256 = sha256;
    this.tokenLifetimeSec = tokenLifetimeSec;
  }

  @JsonGetter("file-name")
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  @JsonGetter("size")
  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  @Nullable
  @JsonGetter("sha256")
  public String getSha256() {
    return sha256;
  }

  public void setSha256(String sha256) {
    this.sha256 = sha256;
  }

  @JsonGetter("token-lifetime-sec")
  public Long getTokenLifetimeSec() {
    return tokenLifetimeSec;
  }

  public void setTokenLifetimeSec(Long tokenLifetimeSec) {
    this.tokenLifetimeSec = tokenLifetimeSec;
  }
}
