/*
 * Adds one rule to the "switch" operation of AutostartingEsbSwitchRequest that limits its
 * getAutostartingEsb value to a fixed pair of words. The explicit Spring component name keeps this
 * bean apart from the sibling switch customizers.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import java.util.Set;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AutostartingEsbSwitchRequest;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationAutostartingEsbSwitchRequestValidationCustomizer")
public class ApplicationAutostartingEsbSwitchRequestValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
        // The Set.of argument holds exactly "enable" and "disable", so a new mode has to be added
        // here. The ApplicationContext parameter is not read.
        configurer.forType(AutostartingEsbSwitchRequest.class).forOperation("switch")
                .add(ValidationRules.oneOf(AutostartingEsbSwitchRequest::getAutostartingEsb, Set.of(
                        "enable", "disable"), IMessageList.Messages::autostartingEsbTargetStatusCantBeBlank));
    }

}
