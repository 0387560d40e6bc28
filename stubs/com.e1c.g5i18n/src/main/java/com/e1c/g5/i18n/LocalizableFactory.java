/*
 * Stand-in for the outside i18n library: a proxy whose methods return their @RuString text,
 * formatted with MessageFormat only when the method has arguments.
 */
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;

public final class LocalizableFactory {
    private LocalizableFactory() {
    }

    public static <T> T create(Class<T> type) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch (method.getName()) {
                case "toString":
                    return type.getName();
                case "hashCode":
                    return System.identityHashCode(self);
                case "equals":
                    return self == args[0];
                default:
                    String text = method.getAnnotation(RuString.class).value();
                    return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
            }
        });
        return type.cast(proxy);
    }
}
