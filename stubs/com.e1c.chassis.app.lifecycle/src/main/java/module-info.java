/** Stand-in module com.e1c.chassis.app.lifecycle: the lifecycle runtime. */
module com.e1c.chassis.app.lifecycle {
    requires com.e1c.chassis.app.lifecycle.api;
    requires spring.aop;
    requires spring.beans;
    requires spring.context;
    requires spring.core;

    exports com.e1c.chassis.app.lifecycle;
}
