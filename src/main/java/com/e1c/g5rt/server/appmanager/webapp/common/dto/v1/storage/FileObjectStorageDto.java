/*
 * File-based storage settings received as JSON and turned into the domain
 * FileObjectStorageSettings for an application. When no location is given, the settings are
 * derived from the application id alone.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.storage.FileObjectStorageSettings;
import com.e1c.g5rt.app.manager.domain.storage.IObjectStorageSettings;
import com.e1c.g5rt.utils.common.G5Strings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public final class FileObjectStorageDto extends ApplicationStorageSettings {
  private final String location;
  private final boolean network;

  @JsonCreator
  public FileObjectStorageDto(
      @JsonProperty("location") @Nullable String location,
      @JsonProperty("is-network") @Nullable Boolean network
  ) {
    this.location = location;
    // An absent or null is-network reads as false, so the field never depends on the wrapper.
    this.network = network != null && network;
  }

  @JsonGetter("location")
  public String getLocation() {
    return location;
  }

  @JsonGetter("is-network")
  public boolean isNetwork() {
    return network;
  }

  @Override
  public IObjectStorageSettings toStorageSettings(UUID appId) {
    // With no location, the network flag is dropped and appId decides the settings. Otherwise
    // appId is not used.
    if (G5Strings.isNullOrEmpty(location)) {
      return new FileObjectStorageSettings(appId);
    } else {
      return new FileObjectStorageSettings(location, network);
    }
  }

}
