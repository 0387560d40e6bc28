package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v2.application.validation;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application.ProjectArchiveFileTokenDto;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationDtoValidationCustomizer.v2")
public class ApplicationDtoValidationCustomizer implements ValidationCustomizer {

	@Override
	public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
		// The rule applies only when validation runs in the "prepare-apply" group, so other
		// operations on ProjectArchiveFileTokenDto may omit the project archive token.
		configurer.forType(ProjectArchiveFileTokenDto.class)
				.forOperation("prepare-apply")
				.add(ValidationRules.required(ProjectArchiveFileTokenDto::getProjectArchiveFileToken,
						IMessageList.Messages::projectArchiveTokenRequired));
	}
}
