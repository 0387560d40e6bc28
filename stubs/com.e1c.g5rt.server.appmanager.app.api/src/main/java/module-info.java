/** Stand-in module com.e1c.g5rt.server.appmanager.app.api. */
module com.e1c.g5rt.server.appmanager.app.api {
}
