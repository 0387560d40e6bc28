/** Stand-in module com.e1c.g5rt.server.http.server: the host server and its launcher. */
module com.e1c.g5rt.server.http.server {
    requires transitive spring.context;
    requires spring.boot;
    requires spring.boot.autoconfigure;
    requires org.slf4j;

    exports com.e1c.g5rt.server.http.server.webapps;
    exports com.e1c.g5rt.server.http.server.launcher;
    opens com.e1c.g5rt.server.http.server.launcher to spring.core, spring.beans, spring.context;
}
