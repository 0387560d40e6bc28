/* Stand-in for the outside webflux support library: resolves a message for the accepted locales, falling back to its default text. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

import java.util.List;
import java.util.Locale;

public final class LocalizedMessageResolver {
    private LocalizedMessageResolver() {
    }

    public static LocalizedText resolve(ILocalizedStringSupplier supplier, List<Locale> acceptLocales) {
        LocalizedMessage message = LocalizedMessage.resolve(supplier, acceptLocales);
        return message.isResolved() ? new LocalizedText(message.getLocale(), message.getMessage())
                : new LocalizedText(LocalizedMessage.TEXT_LOCALE, supplier.get());
    }

    /** A text and the locale it is written in. */
    public static final class LocalizedText {
        private final Locale locale;
        private final String text;

        LocalizedText(Locale locale, String text) {
            this.locale = locale;
            this.text = text;
        }

        public Locale getLocale() {
            return locale;
        }

        public String getText() {
            return text;
        }
    }
}
