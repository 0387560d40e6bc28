/** Stand-in module com.e1c.g5rt.appengine.core.variant.shared: application id and identities. */
module com.e1c.g5rt.appengine.core.variant.shared {
    exports com.e1c.g5rt.appengine.core.variant.shared.application;
    exports com.e1c.g5rt.appengine.core.variant.shared.identity;
}
