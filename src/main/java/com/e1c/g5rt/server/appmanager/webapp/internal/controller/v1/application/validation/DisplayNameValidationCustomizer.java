/*
 * Declares the rule for the "change" operation on DisplayNameDto: a display name must be present.
 * A missing one is reported with displayNameCantBeBlank.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DisplayNameDto;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.DisplayNameValidationCustomizer")
public class DisplayNameValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
        // Only presence is checked. No length or character rule is attached to the display name
        // here.
        configurer.forType(DisplayNameDto.class).forOperation("change")
                .add(ValidationRules.required(DisplayNameDto::getDisplayName, IMessageList.Messages::displayNameCantBeBlank));
    }
}
