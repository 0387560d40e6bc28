// Stand-in for the outside temp storage: what a token is requested for.
package com.e1c.g5rt.tempstorage.app.api;

import java.time.Duration;

/** The file that a token is requested for: name, size, optional SHA-256 (hex) and the token's lifetime. */
public final class TempFileTokenRequest {
    final String fileName;
    final long size;
    final String sha256;
    final Duration tokenLifetime;

    private TempFileTokenRequest(Builder builder) {
        this.fileName = builder.fileName;
        this.size = builder.size;
        this.sha256 = builder.sha256;
        this.tokenLifetime = builder.tokenLifetime;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds a TempFileTokenRequest. */
    public static final class Builder {
        private String fileName;
        private long size;
        private String sha256;
        private Duration tokenLifetime;

        private Builder() {
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setSha256(String sha256) {
            this.sha256 = sha256;
            return this;
        }

        public Builder setTokenLifetime(Duration tokenLifetime) {
            this.tokenLifetime = tokenLifetime;
            return this;
        }

        public TempFileTokenRequest build() {
            return new TempFileTokenRequest(this);
        }
    }
}
