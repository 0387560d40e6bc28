/** Stand-in module com.e1c.g5rt.server.validation.webapp: validation failures as HTTP failures. */
module com.e1c.g5rt.server.validation.webapp {
    requires transitive com.e1c.g5rt.server.validation;
    requires transitive com.e1c.g5rt.server.webflux.support;
    requires spring.beans;

    exports com.e1c.g5rt.server.validation.webapp;
}
