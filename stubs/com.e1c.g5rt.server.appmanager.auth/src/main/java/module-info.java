/** Stand-in module com.e1c.g5rt.server.appmanager.auth: the sign-in domain and its login module. */
module com.e1c.g5rt.server.appmanager.auth {
    requires com.e1c.chassis.app.security.auth.api;
    requires spring.beans;
    requires spring.context;

    exports com.e1c.g5rt.server.appmanager.auth;
}
