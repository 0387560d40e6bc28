/** Stand-in module com.e1c.g5rt.utils.common: string and argument checks. */
module com.e1c.g5rt.utils.common {
    exports com.e1c.g5rt.utils.common;
}
