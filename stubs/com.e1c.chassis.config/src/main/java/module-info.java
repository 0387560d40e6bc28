/** Stand-in module com.e1c.chassis.config: typed configurations read from the settings. */
module com.e1c.chassis.config {
    requires spring.boot;
    requires spring.context;
    requires spring.core;

    exports com.e1c.chassis.config;
}
