/*
 * S3 storage settings received as JSON and converted into the domain S3ObjectStorageSettings. They
 * hold an endpoint, region, bucket, credentials, a request rate and an optional key prefix. Values
 * pass through unchanged, except that the endpoint is parsed as a URL and a missing request rate
 * gets a default during conversion.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.storage.IObjectStorageSettings;
import com.e1c.g5rt.app.manager.domain.storage.S3ObjectStorageSettings;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public final class S3ObjectStorageDto extends ApplicationStorageSettings {
  private final String endpoint;
  private final String region;
  private final String bucket;
  private final String accessKey;
  private final String secretKey;
  /**
   * Kept nullable so the getter reports exactly what was received. The default is applied only in
   * toStorageSettings.
   */
  private final Integer requestsPerSecond;
  private final String prefix;

  public S3ObjectStorageDto(
      @JsonProperty("endpoint") String endpoint,
      @JsonProperty("region") String region,
      @JsonProperty("bucket") String bucket,
      @JsonProperty("accessKey") String accessKey,
      @JsonProperty("secretKey") String secretKey,
      @JsonProperty("request-per-second") @Nullable Integer requestsPerSecond,
      @JsonProperty("prefix") @Nullable String prefix
  ) {
    this.endpoint = endpoint;
    this.region = region;
    this.bucket = bucket;
    this.accessKey = accessKey;
    this.secretKey = secretKey;
    this.requestsPerSecond = requestsPerSecond;
    this.prefix = prefix;
  }

  @Override
  public IObjectStorageSettings toStorageSettings(UUID appId) {
    try {
      // A null request rate becomes 1000. For example, JSON without request-per-second converts
      // with 1000, while getRequestsPerSecond still returns null.
      return new S3ObjectStorageSettings(new URL(endpoint),
          region,
          bucket,
          accessKey,
          secretKey,
          requestsPerSecond == null ? 1000 : requestsPerSecond,
          prefix);
    } catch (MalformedURLException e) {
      // A malformed endpoint surfaces as an unchecked RuntimeException, with the
      // MalformedURLException as its cause.
      throw new RuntimeException(e);
    }
  }

  @JsonGetter("endpoint")
  public String getEndpoint() {
    return endpoint;
  }

  @JsonGetter("region")
  public String getRegion() {
    return region;
  }

  @JsonGetter("bucket")
  public String getBucket() {
    return bucket;
  }

  @JsonGetter("accessKey")
  public String getAccessKey() {
    return accessKey;
  }

  @JsonGetter("secretKey")
  public String getSecretKey() {
    return secretKey;
  }

  @Nullable
  @JsonGetter("request-per-second")
  public Integer getRequestsPerSecond() {
    return requestsPerSecond;
  }

  @Nullable
  @JsonGetter("prefix")
  public String getPrefix() {
    return prefix;
  }

}
