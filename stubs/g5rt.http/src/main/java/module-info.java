/** Stand-in module g5rt.http. */
module g5rt.http {
}
