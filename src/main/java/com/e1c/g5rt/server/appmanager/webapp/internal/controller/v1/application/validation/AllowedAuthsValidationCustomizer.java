/*
 * Adds validation rules for AllowedAuthDto under the "switch" operation when the validation setup
 * calls customize. The service type and the second-factor flag must both be present, and the
 * service type must be one of four ServiceType names. Each failed rule yields a localized message
 * from IMessageList.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.g5rt.app.manager.domain.allowedauth.ServiceType;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AllowedAuthDto;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import java.util.Set;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationAllowedAuthsValidationCustomizer")
public class AllowedAuthsValidationCustomizer implements ValidationCustomizer
{
    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer)
    {
        // The allowed set is built from ServiceType.name() values, so it holds strings such as
        // "LOCAL". Renaming one of these enum constants changes what this rule accepts, and the
        // wrongAllowedAuthServiceType text names the same four values.
        configurer.forType(AllowedAuthDto.class)

                        .forOperation("switch")
                            .add(ValidationRules.notNull(AllowedAuthDto::getServiceType,
                                                () -> IMessageList.Messages.wrongAllowedAuthFieldRequired("service-type")))
                            .add(ValidationRules.notNull(AllowedAuthDto::getRequireSecondFactor,
                                                () -> IMessageList.Messages.wrongAllowedAuthFieldRequired("require-second-factor")))
                            .add(ValidationRules.oneOf(AllowedAuthDto::getServiceType, Set.of(ServiceType.LOCAL.name(),
                                            ServiceType.CAS.name(), ServiceType.ACTIVE_DIRECTORY.name(),
                                            ServiceType.ESIA.name()), IMessageList.Messages::wrongAllowedAuthServiceType));
    }
}
