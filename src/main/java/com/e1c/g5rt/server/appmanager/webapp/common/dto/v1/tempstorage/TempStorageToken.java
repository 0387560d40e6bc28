/*
 * Mutable JSON wrapper for a token, read and written under the key token.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.tempstorage;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TempStorageToken {
  private String token;

  @JsonCreator
  public TempStorageToken(@JsonProperty("token") String token) {
    this.token = token;
  }

  @JsonGetter("token")
  public String getToken() {
    return token;
  }

  /**
   * Not used by JSON reading; the creator sets the value during deserialization.
   */
  public void setToken(String token) {
    this.token = token;
  }
}
