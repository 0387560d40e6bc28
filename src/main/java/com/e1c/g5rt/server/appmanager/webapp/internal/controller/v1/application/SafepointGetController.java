/*
 * Returns an application's safepoint as JSON on GET. ApplicationInfoService.getSafepoint is called
 * on the inherited scheduler, and its result is converted by SafepointMapper together with the
 * exchange. No Operation is involved, so the reply is produced as soon as getSafepoint returns.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationInfoService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SafepointDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SafepointMapper;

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
 * Registered only while the safepoint.get override property is absent or equals false.
 */
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.safepoint.get.override",
        matchIfMissing = true,
        havingValue = "false")
@Controller("AppManager.Application.v1.SafepointGetController")
@SuppressWarnings("WeakerAccess")
public class SafepointGetController extends AbstractAppManagerController {

    private final ApplicationInfoService versionService;
    /**
     * Builds the SafepointDto from the safepoint and the current exchange.
     */
    private final SafepointMapper safepointMapper;

    @Autowired
    public SafepointGetController(
            final ApplicationInfoService versionService,
            final SafepointMapper safepointMapper) {
        this.versionService = versionService;
        this.safepointMapper = safepointMapper;
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/safepoint",
            method = RequestMethod.GET,
            produces = "application/json")
    @ResponseBody
    public Mono<SafepointDto> getSafepoint(
            @PathVariable("applicationId") G5ApplicationId id,
            ServerWebExchange exchange
    ) {
        // publishOn moves getSafepoint and the mapping onto the scheduler. The exchange serves
        // both as the seed value and as the mapper's second argument.
        return Mono.just(exchange)
                .publishOn(scheduler)
                .map(ignored -> versionService.getSafepoint(id))
                .map(safepoint -> safepointMapper.toDto(safepoint, exchange));

    }

}
