/** Stand-in module com.e1c.chassis.app.instance.api: properties of the server instance. */
module com.e1c.chassis.app.instance.api {
    requires spring.beans;
    requires spring.context;

    exports com.e1c.chassis.app.instance.api;
}
