/** Stand-in module com.e1c.g5rt.bytes. */
module com.e1c.g5rt.bytes {
}
