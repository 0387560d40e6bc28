/*
 * Declares the "switch" rule for DevelopmentModeDto, limiting getMode to the same two accepted
 * words used by the other switch customizers.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import java.util.Set;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DevelopmentModeDto;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationDevelopmentModeSwitchRequestValidationCustomizer")
public class ApplicationDevelopmentModeSwitchRequestValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
        // Set.of yields an immutable set of exactly "enable" and "disable".
        // devModeTargetStatusCantBeBlank is the message reference attached to the rule.
        configurer.forType(DevelopmentModeDto.class).forOperation("switch")
                .add(ValidationRules.oneOf(DevelopmentModeDto::getMode, Set.of(
                        "enable", "disable"), IMessageList.Messages::devModeTargetStatusCantBeBlank));
    }

}
