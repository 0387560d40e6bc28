/** Stand-in module com.e1c.g5rt.server.service.objectstore.api: checks whether a storage can be reached. */
module com.e1c.g5rt.server.service.objectstore.api {
    requires transitive com.e1c.g5rt.app.manager.domain;
    requires org.slf4j;
    requires spring.context;
    exports com.e1c.g5rt.server.service.objectstore.api;
}
