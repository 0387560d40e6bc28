/*
 * Registers the "switch" rule for DebuggingDto so that its mode must be one of the two words in
 * the set below.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import java.util.Set;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DebuggingDto;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationDebuggingSwitchRequestValidationCustomizer")
public class ApplicationDebuggingSwitchRequestValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
        // Unlike the sibling customizers, this one reports through
        // wrongCommandToSwitchDebuggingStatus. Any new accepted mode must be added to the Set.of
        // argument.
        configurer.forType(DebuggingDto.class).forOperation("switch")
                .add(ValidationRules.oneOf(DebuggingDto::getMode, Set.of(
                        "enable", "disable"), IMessageList.Messages::wrongCommandToSwitchDebuggingStatus));
    }

}
