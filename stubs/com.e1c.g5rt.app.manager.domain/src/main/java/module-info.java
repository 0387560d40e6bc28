/** Stand-in module com.e1c.g5rt.app.manager.domain: the application manager's value types. */
module com.e1c.g5rt.app.manager.domain {
    requires transitive com.e1c.annotations;
    requires transitive com.e1c.chassis.gears;
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;
    exports com.e1c.g5rt.app.manager.domain.allowedauth;
    exports com.e1c.g5rt.app.manager.domain.application;
    exports com.e1c.g5rt.app.manager.domain.application.read;
    exports com.e1c.g5rt.app.manager.domain.application.subscriptions;
    exports com.e1c.g5rt.app.manager.domain.database;
    exports com.e1c.g5rt.app.manager.domain.permissions;
    exports com.e1c.g5rt.app.manager.domain.storage;
}
