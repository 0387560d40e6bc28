/** Stand-in module com.e1c.g5rt.server.service.objectstore.api. */
module com.e1c.g5rt.server.service.objectstore.api {
}
