/* Stand-in for the outside validation library: holds the rule chains per (registered class, operation name). */
package com.e1c.g5rt.server.validation.config;

import com.e1c.g5rt.server.validation.spi.AbstractValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ValidationConfigurer {
    private final Map<Class<?>, Map<String, List<AbstractValidator<?>>>> chains = new LinkedHashMap<>();

    ValidationConfigurer() {
    }

    public <T> TypeConfig<T> forType(Class<T> type) {
        return new TypeConfig<>(chains.computeIfAbsent(type, key -> new LinkedHashMap<>()));
    }

    /** The rules of every chain for the operation whose class is the type or one of its supertypes. */
    List<AbstractValidator<?>> rulesFor(Class<?> type, String name) {
        List<AbstractValidator<?>> rules = new ArrayList<>();
        chains.forEach((registered, operations) -> {
            if (type != null && registered.isAssignableFrom(type)) {
                rules.addAll(operations.getOrDefault(name, List.of()));
            }
        });
        return rules;
    }

    public static final class TypeConfig<T> {
        private final Map<String, List<AbstractValidator<?>>> operations;

        TypeConfig(Map<String, List<AbstractValidator<?>>> operations) {
            this.operations = operations;
        }

        public RuleChain<T> forOperation(String name) {
            return new RuleChain<>(operations.computeIfAbsent(name, key -> new ArrayList<>()));
        }
    }

    public static final class RuleChain<T> {
        private final List<AbstractValidator<?>> rules;

        RuleChain(List<AbstractValidator<?>> rules) {
            this.rules = rules;
        }

        public RuleChain<T> add(AbstractValidator<T> rule) {
            rules.add(rule);
            return this;
        }
    }
}
