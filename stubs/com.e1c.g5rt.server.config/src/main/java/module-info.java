/** Stand-in module com.e1c.g5rt.server.config: the server configuration. */
module com.e1c.g5rt.server.config {
    exports com.e1c.g5rt.server.config;
}
