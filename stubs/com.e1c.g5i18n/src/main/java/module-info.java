/** Stand-in module com.e1c.g5i18n: localized message interfaces. */
module com.e1c.g5i18n {
    exports com.e1c.g5.i18n;
}
