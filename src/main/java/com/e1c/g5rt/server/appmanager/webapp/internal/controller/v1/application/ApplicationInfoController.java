/*
 * Answers GET and HEAD for a single application. GET loads the application info, copies the
 * compound version from its settings into the ETag response header and returns the mapped DTO.
 * HEAD fetches only the compound version, sets the same header and returns 204 without a body. The
 * header is formatted with the same ETagVersions helper whose parseCompoundVersion reads If-Match
 * in the modifying controllers.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationInfoService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationInfoMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Controller("AppManager.Application.v1.ApplicationInfoController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.info.override",
    havingValue = "false",
    matchIfMissing = true
)
public class ApplicationInfoController extends AbstractAppManagerController
{

    @Autowired
    private ApplicationInfoService applicationQueryService;

    @Autowired
    private ApplicationInfoMapper applicationInfoMapper;

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}",
        method = RequestMethod.GET,
        produces = { "application/json" }
    )
    @ResponseBody
    public Mono<ApplicationDto> getApplicationInfo(
        @PathVariable("applicationId") G5ApplicationId applicationId,
        ServerWebExchange exchange
    )
    {
        // The header is set in doOnSuccess, before the mapping step, so it is on the response
        // before the body is serialized; the mapper also receives the exchange. The exchange value
        // from Mono.just is ignored and serves to defer the lookup until subscription.
        return Mono.just(exchange)
            .map(ignored -> applicationQueryService.getApplicationInfo(applicationId))
            .doOnSuccess(applicationInfo ->
            {
                var compoundVersion = applicationInfo.getApplicationSettings().compoundVersion();
                exchange.getResponse().getHeaders().setETag(ETagVersions.formatCompoundVersion(compoundVersion));
            })
            .map(applicationInfo ->
                applicationInfoMapper.toDto(applicationInfo, exchange))
            .subscribeOn(scheduler);
    }

    @RequestMapping(
        path = "/manager/api/v1/applications/{applicationId}",
        method = RequestMethod.HEAD
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> headApplication(
        @PathVariable("applicationId") G5ApplicationId applicationId,
        ServerWebExchange exchange
    )
    {
        // subscribeOn acts on the whole chain wherever it sits, so the version lookup runs on the
        // inherited scheduler even though it comes first here. After the header is set, flatMap
        // into an empty Mono discards the version, leaving a 204 that carries only headers.
        return Mono.just(exchange)
            .subscribeOn(scheduler)
            .map(ignored -> applicationQueryService.getCompoundVersion(applicationId))
            .doOnSuccess(compoundVersion ->
            {
                exchange.getResponse().getHeaders().setETag(ETagVersions.formatCompoundVersion(compoundVersion));
            })
            .flatMap(compoundVersion -> Mono.empty());
    }

}
