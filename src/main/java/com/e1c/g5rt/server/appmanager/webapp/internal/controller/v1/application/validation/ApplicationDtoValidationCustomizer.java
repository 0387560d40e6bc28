/*
 * Declares the v1 rules for the application request types. Each forType/forOperation pair selects
 * a request class and an operation name, and the add calls attach rules in the order written. The
 * validators in this package take a getter that pulls the field to check out of the request, so
 * one validator class serves several request types.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.CreateApplicationRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.PermissionsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationPrepareApplyRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.RegisterApplicationRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SetDbParamsRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.PublicationUriDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.validation.PublicationUriValidator;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationDtoValidationCustomizer.v1")
public class ApplicationDtoValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
        // For "apply", the required rule on the connection parameters comes before the rules that
        // call getDbConnectionParams() again and dereference its result. The port rule reads the
        // "port" entry of the parameter map.
        configurer.forType(SetDbParamsRequestDto.class).forOperation("apply")
                .add(ValidationRules.required(
                        o -> o.getDbConnectionParams(),
                        IMessageList.Messages::paramsRequired))
                .add(ValidationRules.required(
                        o -> o.getDbConnectionParams().getDatabaseType(),
                        IMessageList.Messages::dbTypeRequired))
                .add(new ExtractedValueValidator<>(
                        SetDbParamsRequestDto::getDbConnectionParams))
                .add(ValidationRules.validPort(
                        o -> o.getDbConnectionParams().getParams().get("port")));

        // Registration checks the publication URI, the permissions and the connection parameters,
        // each reached through a getter on the request. Unlike "create", no required rule on the
        // parameters is added here.
        configurer.forType(RegisterApplicationRequestDto.class).forOperation("register")
                .add(new PublicationUriValidator<>(
                        RegisterApplicationRequestDto::getPublicationUri))
                .add(new ApplicationPermissionsValidator<>(
                        RegisterApplicationRequestDto::getPermissions))
                .add(new ExtractedValueValidator<>(
                        RegisterApplicationRequestDto::getDbConnectionParams));

        // Creation gets the fullest chain. ConfAndArchiveValidator receives the request itself
        // through dto -> dto, and the parameters are required before ExtractedValueValidator runs
        // on them. StoragesValidator gets both the default storage id and the storage list, and
        // ApplicationIdValidator checks the requested id.
        configurer.forType(CreateApplicationRequestDto.class).forOperation("create")
                .add(new ConfAndArchiveValidator(dto -> dto))
                .add(new PublicationUriValidator<>(
                        CreateApplicationRequestDto::getPublicationUri))
                .add(new UserListsValidator())
                .add(new ApplicationPermissionsValidator<>(
                        CreateApplicationRequestDto::getPermissions))
                .add(ValidationRules.required(
                        o -> o.getDbConnectionParams(),
                        IMessageList.Messages::paramsRequired))
                .add(new ExtractedValueValidator<>(
                        CreateApplicationRequestDto::getDbConnectionParams))
                .add(new StoragesValidator<>(
                        CreateApplicationRequestDto::getDefaultStorageId,
                        CreateApplicationRequestDto::getStorages))
                .add(new ApplicationIdValidator<>(
                        CreateApplicationRequestDto::getId));

        // The identity getter lets ApplicationPermissionsValidator check a bare PermissionsDto. It
        // is the same validator that the register and create chains reach through getPermissions.
        configurer.forType(PermissionsDto.class).forOperation("set")
                .add(new ApplicationPermissionsValidator<>(
                        dto -> dto));

        // A missing publication URI is reported with publicationUriCantBeBlank by the required
        // rule. PublicationUriValidator then runs on the same value.
        configurer.forType(PublicationUriDto.class).forOperation("change")
                .add(ValidationRules.required(
                        dto -> dto.getPublicationUri(),
                        IMessageList.Messages::publicationUriCantBeBlank))
                .add(new PublicationUriValidator<>(
                        PublicationUriDto::getPublicationUri));

        // The validated target here is a plain String, the safepoint id, not a DTO.
        configurer.forType(String.class).forOperation("safepoint.restore")
                .add(new SafepointIdValidator());

        configurer.forType(ApplicationPrepareApplyRequest.class).forOperation("prepare-apply")
                .add(ValidationRules.required(
                        ApplicationPrepareApplyRequest::getProjectArchiveFileToken,
                        IMessageList.Messages::projectArchiveTokenRequired
                ));
    }
}
