/** Stand-in module com.e1c.g5rt.server.authmanager.domain. */
module com.e1c.g5rt.server.authmanager.domain {
}
