/** Stand-in module com.e1c.g5rt.tempstorage.app.api: a small temp file store in a temp folder. */
module com.e1c.g5rt.tempstorage.app.api {
    requires transitive com.e1c.chassis.gears;
    requires spring.beans;
    requires spring.context;
    exports com.e1c.g5rt.tempstorage.app.api;
}
