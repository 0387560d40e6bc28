/** Stand-in module com.e1c.chassis.app.lifecycle.api: lifecycle annotations. */
module com.e1c.chassis.app.lifecycle.api {
    exports com.e1c.chassis.app.lifecycle.api;
}
