/* Stand-in for the outside validation library: a validation request: the target, its type and the operation name. */
package com.e1c.g5rt.server.validation.api;

public final class ValidationRequestBuilder<T> {
    private final T target;
    private Class<?> type;
    private String name;
    private ValidationRule rule;

    private ValidationRequestBuilder(T target) {
        this.target = target;
    }

    public static <T> ValidationRequestBuilder<T> of(T target) {
        return new ValidationRequestBuilder<>(target);
    }

    public ValidationRequestBuilder<T> withType(Class<?> type) {
        this.type = type;
        return this;
    }

    public ValidationRequestBuilder<T> withName(String name) {
        this.name = name;
        return this;
    }

    public ValidationRequestBuilder<T> withRule(ValidationRule rule) {
        this.rule = rule;
        return this;
    }

    /** The request itself; the type defaults to the target's class and the rule to DEFAULT. */
    public ValidationRequestBuilder<T> build() {
        if (type == null && target != null) {
            type = target.getClass();
        }
        if (rule == null) {
            rule = ValidationRule.DEFAULT;
        }
        return this;
    }

    public T getTarget() {
        return target;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
