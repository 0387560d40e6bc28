/** Stand-in module com.e1c.g5rt.server.operations: long operations run on executors. */
module com.e1c.g5rt.server.operations {
    requires transitive com.e1c.annotations;
    requires transitive com.e1c.g5i18n;
    requires transitive reactor.core;
    requires org.slf4j;
    requires spring.context;
    exports com.e1c.g5rt.server.operations;
}
