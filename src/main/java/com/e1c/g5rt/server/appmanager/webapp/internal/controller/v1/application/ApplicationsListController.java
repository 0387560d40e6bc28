/*
 * Returns all application infos that ApplicationInfoService reports, as a JSON array of DTOs, for
 * a GET on the applications root. Each info record is converted by ApplicationInfoMapper together
 * with the current exchange, and the results are gathered into one list. The controller is
 * registered only while its override property is false or missing.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationInfoService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationInfoMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Applications list API REST endpoint controller.
 */
@Controller("AppManager.Application.v1.ApplicationsListController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.list.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationsListController extends AbstractAppManagerController {

    @Autowired
    @SuppressWarnings("all")
    private ApplicationInfoService applicationQueryService;

    @Autowired
    @SuppressWarnings("all")
    private ApplicationInfoMapper applicationMapper;

    /**
     * Retrieve API information for list of applications.
     *
     * @return Mono result publisher with searched implementation API information list
     */
    @RequestMapping(
        path = "/manager/api/v1/applications",
        method = RequestMethod.GET,
        produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseBody()
    public Mono<List<ApplicationDto>> listApplications(ServerWebExchange context) {
        // Mono.just(context) only starts the pipeline, so the service query runs lazily on the
        // scheduler chosen by subscribeOn. flatMapIterable emits the infos in the service's order.
        // collectList emits an empty list rather than nothing when the service returns none, so
        // the client then gets an empty JSON array.
        return Mono.just(context).subscribeOn(scheduler)
            .flatMapIterable(ctx -> applicationQueryService.getApplicationInfos())
            .map(info -> applicationMapper.toDto(info, context)).collectList();
    }

}
