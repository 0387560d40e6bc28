/** Stand-in module com.e1c.chassis.app.security.auth.config: authenticator configurations. */
module com.e1c.chassis.app.security.auth.config {
    exports com.e1c.chassis.app.security.auth.config;
}
