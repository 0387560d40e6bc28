/* Stand-in for the outside i18n library: a supplier of a localized text. */
package com.e1c.g5.i18n;

@FunctionalInterface
public interface ILocalizedStringSupplier {
    String get();
}
