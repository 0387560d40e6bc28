/** Stand-in module com.e1c.g5rt.server.validation: rule chains per type and operation, and the Validator bean. */
module com.e1c.g5rt.server.validation {
    requires transitive com.e1c.g5i18n;
    requires transitive spring.context;
    requires spring.beans;

    exports com.e1c.g5rt.server.validation.api;
    exports com.e1c.g5rt.server.validation.config;
    exports com.e1c.g5rt.server.validation.spi;
}
