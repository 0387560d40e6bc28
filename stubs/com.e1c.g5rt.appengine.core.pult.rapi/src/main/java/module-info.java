/** Stand-in module com.e1c.g5rt.appengine.core.pult.rapi. */
module com.e1c.g5rt.appengine.core.pult.rapi {
}
