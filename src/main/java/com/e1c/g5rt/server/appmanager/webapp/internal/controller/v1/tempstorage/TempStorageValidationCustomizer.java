/*
 * Registers validation rules for UploadFileInfo under the request operation, each pairing a getter
 * with the message reported when its check fails.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.tempstorage.UploadFileInfo;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Кастомизатор валидации для контроллеров tempstorage.
 */
@Component("AppManager.TempStorageValidationCustomizer")
public class TempStorageValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
        // Both rules apply only to validation done under the operation name "request"; this
        // customizer adds nothing for other operations on UploadFileInfo.
        configurer.forType(UploadFileInfo.class)
                .forOperation("request")
                .add(ValidationRules.check(UploadFileInfo::getTokenLifetimeSec, IMessageList.Messages::badRequestNeedTokenLifetimeSec))
                .add(ValidationRules.check(UploadFileInfo::getSize, IMessageList.Messages::badRequestNeedSize));
    }
}
