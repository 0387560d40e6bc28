/* Stand-in for the outside host server: how a web application is served. */
package com.e1c.g5rt.server.http.server.webapps;

public final class WebAppDescriptor {
    private final String id;
    private final String name;
    private final String sessionScope;

    private WebAppDescriptor(String id, String name, String sessionScope) {
        this.id = id;
        this.name = name;
        this.sessionScope = sessionScope;
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSessionScope() {
        return sessionScope;
    }

    public static final class Builder {
        private final String id;
        private String name;
        private String sessionScope;

        private Builder(String id) {
            this.id = id;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder sessionScope(String sessionScope) {
            this.sessionScope = sessionScope;
            return this;
        }

        public WebAppDescriptor build() {
            return new WebAppDescriptor(id, name, sessionScope);
        }
    }
}
