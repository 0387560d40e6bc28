// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a listener's address.
package com.e1c.g5rt.app.manager.domain.application.subscriptions;

/** Where a listener receives notifications, with the client credentials to send them. */
public final class NotificationAddress {
    private String protocol;
    private String address;
    private int port;
    private String path;
    private String clientId;
    private String clientSecret;

    private NotificationAddress() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getProtocol() {
        return protocol;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /** Sets the address parts one by one. */
    public static final class Builder {
        private final NotificationAddress target = new NotificationAddress();

        private Builder() {
        }

        public Builder setProtocol(String protocol) {
            target.protocol = protocol;
            return this;
        }

        public Builder setAddress(String address) {
            target.address = address;
            return this;
        }

        public Builder setPort(int port) {
            target.port = port;
            return this;
        }

        public Builder setPath(String path) {
            target.path = path;
            return this;
        }

        public Builder setClientId(String clientId) {
            target.clientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            target.clientSecret = clientSecret;
            return this;
        }

        public NotificationAddress build() {
            return target;
        }
    }
}
