/** Stand-in module com.e1c.chassis.app.security.auth.api: name and password sign-in. */
module com.e1c.chassis.app.security.auth.api {
    requires transitive com.e1c.chassis.app.security.auth.config;
    requires spring.beans;
    requires spring.context;

    exports com.e1c.chassis.app.security.auth.api.authenticator;
    exports com.e1c.chassis.app.security.auth.api.callback;
    exports com.e1c.chassis.app.security.auth.api.store;
}
