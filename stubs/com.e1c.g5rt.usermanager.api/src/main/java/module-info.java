/** Stand-in module com.e1c.g5rt.usermanager.api: the user manager. */
module com.e1c.g5rt.usermanager.api {
    requires spring.context;

    exports com.e1c.g5rt.usermanager.api;
}
