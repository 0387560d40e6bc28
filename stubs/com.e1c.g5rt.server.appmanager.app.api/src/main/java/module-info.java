/** Stand-in module com.e1c.g5rt.server.appmanager.app.api: the application manager server, held in memory. */
module com.e1c.g5rt.server.appmanager.app.api {
    requires transitive com.e1c.g5rt.server.operations;
    requires transitive com.e1c.g5rt.app.manager.domain;
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;
    requires transitive com.e1c.g5rt.tempstorage.app.api;
    requires transitive com.e1c.g5i18n;
    requires com.e1c.g5rt.server.service.objectstore.api;
    requires transitive org.threeten.bp;
    requires transitive spring.context;
    requires spring.beans;
    requires jdk.management;
    exports com.e1c.g5rt.server.appmanager.app.api;
    exports com.e1c.g5rt.server.appmanager.app.api.application;
    exports com.e1c.g5rt.server.appmanager.app.api.application.pult;
    exports com.e1c.g5rt.server.appmanager.app.api.operations;
    exports com.e1c.g5rt.server.appmanager.app.api.projectinfo;
    exports com.e1c.g5rt.server.appmanager.app.api.userlist;
}
