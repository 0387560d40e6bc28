/*
 * Immutable JSON reply telling whether a storage is available, written as one boolean field named
 * available.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage;

import com.fasterxml.jackson.annotation.JsonGetter;

public class StorageAvailability {
  private final boolean available;

  public StorageAvailability(boolean available) {
    this.available = available;
  }

  @JsonGetter("available")
  public boolean isAvailable() {
    return available;
  }

}
