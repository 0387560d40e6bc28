/* Stand-in for the outside webflux support library: a message resolved for the first accepted locale that has its text; the texts are Russian. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.G5I18nSupplierTemplate;
import com.e1c.g5.i18n.ILocalizedStringSupplier;

import java.util.List;
import java.util.Locale;

public final class LocalizedMessage {
    /** The one language the texts of the i18n stand-in are written in. */
    static final Locale TEXT_LOCALE = Locale.forLanguageTag("ru");

    private final Locale locale;
    private final String message;

    private LocalizedMessage(Locale locale, String message) {
        this.locale = locale;
        this.message = message;
    }

    public static LocalizedMessage resolve(ILocalizedStringSupplier supplier, List<Locale> acceptLocales) {
        for (Locale accepted : acceptLocales) {
            if (TEXT_LOCALE.getLanguage().equals(accepted.getLanguage())) {
                return new LocalizedMessage(TEXT_LOCALE, G5I18nSupplierTemplate.executeWithLocale(TEXT_LOCALE, supplier));
            }
        }
        return new LocalizedMessage(null, null);
    }

    public boolean isResolved() {
        return locale != null;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getMessage() {
        return message;
    }
}
