/** Stand-in module com.e1c.g5rt.tempstorage.app.api. */
module com.e1c.g5rt.tempstorage.app.api {
}
