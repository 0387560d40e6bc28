/** Stand-in module com.e1c.g5rt.server.auth.oidc: bearer token parsing. */
module com.e1c.g5rt.server.auth.oidc {
    exports com.e1c.g5rt.server.auth.oidc;
    exports com.e1c.g5rt.server.auth.oidc.state;
}
