/*
 * Carries the endpoint a subscription sends notifications to: protocol, host address, port, path
 * and client credentials. Jackson builds it from JSON through the annotated constructor and writes
 * it back through the getters.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NotificationAddressDto {

  private final String protocol;
  private final String address;
  private final int port;
  private final String path;
  private final String clientId;
  private final String clientSecret;

  /**
   * No value is checked. The port is a primitive int, so it can never be null.
   */
  @JsonCreator
  public NotificationAddressDto(
      @JsonProperty("protocol") String protocol,
      @JsonProperty("address") String address,
      @JsonProperty("port") int port,
      @JsonProperty("path") String path,
      @JsonProperty("client-id") String clientId,
      @JsonProperty("client-secret") String clientSecret) {

    this.protocol = protocol;
    this.address = address;
    this.port = port;
    this.path = path;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
  }

  @JsonGetter("protocol")
  public String getProtocol() {
    return protocol;
  }

  @JsonGetter("address")
  public String getAddress() {
    return address;
  }

  @JsonGetter("port")
  public int getPort() {
    return port;
  }

  @JsonGetter("path")
  public String getPath() {
    return path;
  }

  @JsonGetter("client-id")
  public String getClientId() {
    return clientId;
  }

  /**
   * The secret is read from "client-secret" but never written to JSON; toString masks it too.
   */
  @JsonIgnore
  public String getClientSecret() {
    return clientSecret;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("NotificationAddressDto [");
    result.append("protocol=[").append(protocol).append(']');
    result.append(", address=[").append(address).append(']');
    result.append(", port=[").append(port).append(']');
    result.append(", path=[").append(path).append(']');
    result.append(", clientId=[").append(clientId).append(']');
    // Prints null when no secret is set and a fixed mask otherwise, so the text shows whether a
    // secret was given without revealing its length or content.
    result.append(", clientSecret=[").append(clientSecret == null ? null : "******").append(']');
    result.append(']');

    return result.toString();
  }
}
