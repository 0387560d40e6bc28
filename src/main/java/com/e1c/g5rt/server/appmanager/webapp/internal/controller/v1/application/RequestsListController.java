/*
 * Lists the requests of one application as JSON on GET. The service call runs on the inherited
 * scheduler, each returned item is converted with RequestDtoMapper.toDto, and the items are
 * gathered back into a single list for the response body.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationRequestService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.RequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.RequestDtoMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.requests.override",
        matchIfMissing = true,
        havingValue = "false")
@Controller("AppManager.Application.v1.G5RequestsListController")
@SuppressWarnings("WeakerAccess")
public class RequestsListController extends AbstractAppManagerController {

    @Autowired
    private ApplicationRequestService requestService;

    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/requests",
            method = RequestMethod.GET,
            produces = "application/json")
    @ResponseBody
    public Mono<List<RequestDto>> listRequests(
            @PathVariable("applicationId") G5ApplicationId id,
            ServerWebExchange exchange
    ) {
        // The exchange is only a seed value that starts the chain on the scheduler.
        // flatMapIterable fans the service's collection out into elements, and collectList gathers
        // them again in the same order. When the application has no requests, the result is an
        // empty list, serialized as [].
        return Mono.just(exchange)
                .subscribeOn(scheduler)
                .flatMapIterable(ignored -> requestService.getRequests(id))
                .map(RequestDtoMapper::toDto)
                .collectList();
    }
}
