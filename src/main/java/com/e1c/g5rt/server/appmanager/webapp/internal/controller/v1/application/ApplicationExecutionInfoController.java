/*
 * Serves read-only execution information for one application as JSON. The execution info service
 * is queried by application id, and the result is converted to a DTO by the mapper. No ETag is
 * read or written here.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationExecutionInfoService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationExecutionInfoDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationExecutionInfoMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Registered only while the override property is "false" or absent.
 */
@Controller("AppManager.Application.v1.ApplicationExecutionInfoController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.execution.info.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationExecutionInfoController extends AbstractAppManagerController
{

    @Autowired
    private ApplicationExecutionInfoService executionInfoService;

    @Autowired
    private ApplicationExecutionInfoMapper executionInfoMapper;

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}/execution/info",
        method = RequestMethod.GET,
        produces = { "application/json" }
    )
    @ResponseBody
    public Mono<ApplicationExecutionInfoDto> getExecutionInfo(
        ServerWebExchange exchange,
        @PathVariable("applicationId") G5ApplicationId applicationId
    )
    {
        // Mono.just(exchange) only gives the chain a value so the service call inside map is
        // deferred until subscription; the exchange itself is ignored. Because this source emits
        // on subscription, subscribeOn makes both the lookup and the mapping run on the inherited
        // scheduler. A null from the service or the mapper ends the Mono with a
        // NullPointerException, as Reactor's map does.
        return Mono.just(exchange)
            .map(ignored -> executionInfoService.getExecutionInfo(applicationId))
            .map(executionInfo -> executionInfoMapper.toDto(executionInfo))
            .subscribeOn(scheduler);
    }

}
