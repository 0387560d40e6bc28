/*
 * Attaches a single "switch" rule to AutostartingProcessesDto, passing getAutostartingProcesses
 * and the set of accepted words to ValidationRules.oneOf. The component name is qualified so it
 * does not clash with the other switch customizers.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import java.util.Set;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AutostartingProcessesDto;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationAutostartingProcessesSwitchRequestValidationCustomizer")
public class ApplicationAutostartingProcessesSwitchRequestValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
        // Accepted values are the two entries of the immutable set, "enable" and "disable". The
        // rule carries autostartingProcessTargetStatusCantBeBlank as its message reference.
        configurer.forType(AutostartingProcessesDto.class).forOperation("switch")
                .add(ValidationRules.oneOf(AutostartingProcessesDto::getAutostartingProcesses, Set.of(
                        "enable", "disable"), IMessageList.Messages::autostartingProcessTargetStatusCantBeBlank));
    }
}
