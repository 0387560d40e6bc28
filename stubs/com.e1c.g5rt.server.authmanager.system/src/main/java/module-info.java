/** Stand-in module com.e1c.g5rt.server.authmanager.system: the system signing key. */
module com.e1c.g5rt.server.authmanager.system {
    requires spring.beans;
    requires spring.context;

    exports com.e1c.g5rt.server.authmanager.system;
}
