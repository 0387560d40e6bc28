/* Stand-in for the outside validation library: the common rules on a value that a getter reads from the target. */
package com.e1c.g5rt.server.validation.spi;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public final class ValidationRules {
    private static final Pattern PREFIX = Pattern.compile("[A-Za-z0-9!_.*'()/-]*");

    private ValidationRules() {
    }

    /** Fails on null and on a blank text. */
    public static <T> AbstractValidator<T> required(Function<T, ?> getter, ILocalizedStringSupplier message) {
        return rule(getter, value -> value != null
                && !(value instanceof CharSequence && value.toString().isBlank()), message);
    }

    public static <T> AbstractValidator<T> notNull(Function<T, ?> getter, ILocalizedStringSupplier message) {
        return rule(getter, value -> value != null, message);
    }

    public static <T> AbstractValidator<T> oneOf(Function<T, String> getter, Set<String> allowed,
            ILocalizedStringSupplier message) {
        return rule(getter, value -> value != null && allowed.contains(value), message);
    }

    /** A number or a numeric text from 1 to 65535; null passes. */
    public static <T> AbstractValidator<T> validPort(Function<T, ?> getter) {
        return rule(getter, value -> value == null || isPort(value),
                () -> "Номер порта должен быть целым числом от 1 до 65535.");
    }

    /** An absolute http or https URL; a null message means the built-in one. */
    public static <T> AbstractValidator<T> validUrl(Function<T, String> getter, ILocalizedStringSupplier message) {
        return rule(getter, value -> value != null && isHttpUrl(value), message != null ? message
                : () -> "Адрес должен быть абсолютным URL со схемой http или https.");
    }

    public static <T> AbstractValidator<T> nonNegative(Function<T, ? extends Number> getter,
            ILocalizedStringSupplier message) {
        return rule(getter, value -> value != null && value.doubleValue() >= 0, message);
    }

    /** An object key prefix of safe characters only. */
    public static <T> AbstractValidator<T> validPrefix(Function<T, String> getter, ILocalizedStringSupplier message) {
        return rule(getter, value -> value != null && PREFIX.matcher(value).matches(), message);
    }

    /** A positive number. */
    public static <T> AbstractValidator<T> check(Function<T, ? extends Number> getter,
            ILocalizedStringSupplier message) {
        return rule(getter, value -> value != null && value.doubleValue() > 0, message);
    }

    private static <T, V> AbstractValidator<T> rule(Function<T, ? extends V> getter, Predicate<? super V> test,
            ILocalizedStringSupplier message) {
        return new AbstractValidator<T>() {
            @Override
            public Optional<ValidationError> validate(ValidationRequestBuilder<T> request) {
                return test.test(getter.apply(request.getTarget())) ? success() : failure(message);
            }
        };
    }

    private static boolean isPort(Object value) {
        try {
            long port = value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
            return port >= 1 && port <= 65535;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isHttpUrl(String value) {
        try {
            URI uri = new URI(value);
            return uri.isAbsolute() && uri.getHost() != null
                    && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
