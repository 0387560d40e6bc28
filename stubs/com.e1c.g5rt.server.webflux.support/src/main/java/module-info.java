/** Stand-in module com.e1c.g5rt.server.webflux.support: failure exceptions, their mapping to responses, the base URI. */
module com.e1c.g5rt.server.webflux.support {
    requires transitive com.e1c.g5i18n;
    requires transitive reactor.core;
    requires transitive spring.core;
    requires transitive spring.context;
    requires transitive spring.web;
    requires transitive spring.webflux;
    requires com.fasterxml.jackson.annotation;
    requires com.fasterxml.jackson.databind;
    requires org.slf4j;

    exports com.e1c.g5rt.server.webflux.support.failures.exceptions;
    exports com.e1c.g5rt.server.webflux.support.failures.mapping;
    exports com.e1c.g5rt.server.webflux.support.proxy;
}
