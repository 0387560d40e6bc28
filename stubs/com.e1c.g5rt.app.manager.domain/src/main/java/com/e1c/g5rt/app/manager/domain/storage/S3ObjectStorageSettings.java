// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an S3 storage's settings.
package com.e1c.g5rt.app.manager.domain.storage;

import com.e1c.annotations.Nullable;

import java.net.URL;

/** A storage in an S3 bucket, with its credentials, request rate and key prefix. */
public final class S3ObjectStorageSettings implements IObjectStorageSettings {
    private final URL endpoint;
    private final String region;
    private final String bucket;
    private final String accessKeyId;
    private final String secretKeyId;
    private final int requestPerSecond;
    private final String prefix;

    public S3ObjectStorageSettings(URL endpoint, String region, String bucket, String accessKeyId, String secretKeyId,
            int requestPerSecond, @Nullable String prefix) {
        this.endpoint = endpoint;
        this.region = region;
        this.bucket = bucket;
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.requestPerSecond = requestPerSecond;
        this.prefix = prefix;
    }

    public URL getEndpoint() {
        return endpoint;
    }

    public String getRegion() {
        return region;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKeyId() {
        return secretKeyId;
    }

    public int getRequestPerSecond() {
        return requestPerSecond;
    }

    @Nullable
    public String getPrefix() {
        return prefix;
    }
}
