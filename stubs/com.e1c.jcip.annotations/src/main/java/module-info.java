/** Stand-in module com.e1c.jcip.annotations. */
module com.e1c.jcip.annotations {
}
