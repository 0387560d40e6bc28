/*
 * Registers an application over POST from a JSON RegisterApplicationRequestDto: the body is
 * validated, mapped to the domain form and handed to ApplicationService.register. Both endpoints
 * validate on the thread that delivers the decoded body, then switch to the inherited scheduler
 * with publishOn, so the mapper and service calls run there. The plain endpoint waits for the
 * Operation result and converts it to an ApplicationDto using the exchange. The respond-async
 * endpoint answers 202 with links for the started operation instead.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationInfoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.RegisterApplicationRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.RegisterApplicationRequestMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Active unless the register override property is set to something other than false.
 */
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.register.override",
        matchIfMissing = true,
        havingValue = "false")
@Controller("AppManager.Application.v1.RegisterApplicationController")
public class RegisterApplicationController extends AbstractAppManagerController {

    private final ApplicationService applicationService;
    /**
     * Turns the finished operation's result into the response DTO and takes the current exchange
     * along with the result.
     */
    private final ApplicationInfoMapper registerResponseMapper;
    private final RegisterApplicationRequestMapper registerRequestMapper;

    @Autowired
    RegisterApplicationController(
            final ApplicationService applicationService,
            final ApplicationInfoMapper registerResponseMapper,
            final RegisterApplicationRequestMapper registerRequestMapper) {
        this.applicationService = applicationService;
        this.registerResponseMapper = registerResponseMapper;
        this.registerRequestMapper = registerRequestMapper;
    }

    /* No Prefer */
    @RequestMapping(
            path = "/manager/api/v1/applications/register",
            method = RequestMethod.POST,
            consumes = "application/json",
            produces = "application/json")
    @ResponseBody
    public Mono<ApplicationDto> register(
            final ServerWebExchange exchange,
            @RequestBody Mono<RegisterApplicationRequestDto> mono) {
        // Order matters here. Validate runs before publishOn, so an exception from it ends the
        // chain before the scheduler or the service is involved. The result then waits on toMono,
        // so the response is written only once the registration operation has produced its value.
        return mono.map(rq -> validate(rq, "register"))
                .publishOn(scheduler)
                .map(rq -> applicationService.register(registerRequestMapper.toDomain(rq)))
                .flatMap(Operation::toMono)
                .map(info -> registerResponseMapper.toDto(info, exchange));
    }

    /* Respond-Async */
    @RequestMapping(
            path = "/manager/api/v1/applications/register",
            method = RequestMethod.POST,
            consumes = "application/json",
            produces = "application/json",
            headers = "Prefer=respond-async")
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> registerAsync(
            @RequestBody Mono<RegisterApplicationRequestDto> mono) {
        // Uses the same validation and mapping as register, but getId is taken straight from the
        // returned Operation, so the 202 reply does not wait for registration to finish.
        return mono.map(rq -> validate(rq, "register"))
                .publishOn(scheduler)
                .map(rq -> applicationService.register(registerRequestMapper.toDomain(rq))
                        .getId()
                )
                .map(ApplicationOperations::applicationOperationLinks);
    }

}
