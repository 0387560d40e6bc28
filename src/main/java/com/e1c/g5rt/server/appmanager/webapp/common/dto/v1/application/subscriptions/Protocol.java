/*
 * Notification protocols, each paired with its lowercase name.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.e1c.annotations.Nonnull;

public enum Protocol {
  HTTP("http"),
  HTTPS("https");

  /**
   * Scans the values and ignores case, so "HTTPS" yields HTTPS. A null value matches nothing and
   * ends in IllegalArgumentException.
   */
  @Nonnull
  public static Protocol fromValueIgnoreCase(String value) {
    for (Protocol item : values()) {
      if (item.value.equalsIgnoreCase(value)) {
        return item;
      }
    }

    throw new IllegalArgumentException(String.format("Cannot find enum item for value=%s", value));
  }

  /**
   * Gives the same result as fromValueIgnoreCase for the two known names, but rejects null with
   * its own message before lowercasing.
   */
  @Nonnull
  public static Protocol fromString(String protocol) {

    if (protocol == null) {
      throw new IllegalArgumentException("Protocol must not be null.");
    }

    switch (protocol.toLowerCase()) {
      case "http":
        return HTTP;

      case "https":
        return HTTPS;

      default:
        throw new IllegalArgumentException("Unknown protocol " + protocol);
    }
  }

  private final String value;

  Protocol(String value) {
    this.value = value;
  }

  @Nonnull
  public String getValue() {
    return value;
  }
}
