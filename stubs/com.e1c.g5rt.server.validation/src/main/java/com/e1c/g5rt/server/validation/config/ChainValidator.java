/* Stand-in for the outside validation library: the Validator bean; it runs the chains that the ValidationCustomizer beans register. */
package com.e1c.g5rt.server.validation.config;

import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationException;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.api.Validator;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ChainValidator implements Validator, SmartInitializingSingleton {
    private final ApplicationContext applicationContext;
    private final ValidationConfigurer configurer = new ValidationConfigurer();

    public ChainValidator(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void afterSingletonsInstantiated() {
        applicationContext.getBeansOfType(ValidationCustomizer.class).values()
                .forEach(customizer -> customizer.customize(applicationContext, configurer));
    }

    /** Runs the rules in order and stops at the first error; a rule whose value is not set is skipped. */
    @Override
    @SuppressWarnings("unchecked")
    public void validate(ValidationRequestBuilder<?> request) {
        ValidationRequestBuilder<Object> target = (ValidationRequestBuilder<Object>) request;
        for (AbstractValidator<?> each : configurer.rulesFor(request.getType(), request.getName())) {
            AbstractValidator<Object> rule = (AbstractValidator<Object>) each;
            Optional<ValidationError> error;
            try {
                error = rule.isValueSet(target) ? rule.validate(target) : Optional.empty();
            } catch (RuntimeException e) {
                throw new ValidationException(List.of(new ValidationError(ValidationError.RULE_FAILURE,
                        () -> "Не удалось проверить запрос: " + e.getMessage())), e);
            }
            if (error.isPresent()) {
                throw new ValidationException(List.of(error.get()), null);
            }
        }
    }
}
