/* Stand-in for the outside i18n library: runs a supplier for a locale; the texts have one language here. */
package com.e1c.g5.i18n;

import java.util.Locale;

public final class G5I18nSupplierTemplate {
    private G5I18nSupplierTemplate() {
    }

    public static String executeWithLocale(Locale locale, ILocalizedStringSupplier supplier) {
        String text = supplier.get();
        return text == null ? "" : text;
    }
}
