/*
 * Returns the database connection parameters of one application for a GET. ApplicationInfoService
 * supplies the parameters and ApplicationDatabaseSettingsMapper converts them. The converted value
 * is wrapped in DatabaseConnectionParamsResponseDto. The bean is registered only while its
 * override property is false or missing.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationInfoService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDatabaseSettingsMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DatabaseConnectionParamsResponseDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import reactor.core.publisher.Mono;

/**
 * Rest controller to get database connection params.
 */
@Controller("AppManager.Application.v1.DbConnectionParamsController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.db.connection.params.override",
    havingValue = "false",
    matchIfMissing = true
)
public class DbConnectionParamsController extends AbstractAppManagerController {

    @Autowired
    @SuppressWarnings("all")
    private ApplicationInfoService applicationQueryService;

    /**
     * Converts the service's connection parameters into the value that the response DTO
     * constructor takes.
     */
    @Autowired
    @SuppressWarnings("all")
    private ApplicationDatabaseSettingsMapper dbConnectionParamsMapper;

    /**
     * Retrieve database management connection parameters for application.
     *
     * @param applicationId internal application identifier
     *
     * @return database connection parameters
     */
    @RequestMapping(
        path = {"/manager/api/v1/applications/{applicationId}/db-connection-params"},
        method = RequestMethod.GET,
        produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseBody
    public Mono<DatabaseConnectionParamsResponseDto> getDbConnectionParams(
        @PathVariable("applicationId") G5ApplicationId applicationId
    ) {
        // fromCallable postpones the query until subscription, and subscribeOn, though written
        // last, makes the query and both mapping steps run on the scheduler. Any exception from
        // the service or the mapper becomes an error signal. A null from the callable completes
        // the Mono empty, so the response then carries no body.
        return Mono.fromCallable(() -> applicationQueryService.getDatabaseConnectionParams(applicationId))
            .map(dbConnectionParamsMapper::toDatabaseParams).map(DatabaseConnectionParamsResponseDto::new)
            .subscribeOn(scheduler);
    }

}
