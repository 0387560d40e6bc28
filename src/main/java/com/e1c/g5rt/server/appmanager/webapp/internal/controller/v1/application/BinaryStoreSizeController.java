/*
 * Reports storage usage of an application's binary store as a JSON list for a GET. The service
 * returns an operation, whose result collection is awaited and then mapped element by element to
 * ApplicationStorageUsage DTOs. The controller is registered only while its override property is
 * false or unset.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageUsage;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageUsageMapper;
import com.e1c.g5rt.server.operations.Operation;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Endpoint for binary store storages size.
 */
@Controller("AppManager.Application.v1.BinaryStoreSizeController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.binaryStoreSize.override",
    havingValue = "false",
    matchIfMissing = true
)
public final class BinaryStoreSizeController extends AbstractAppManagerController {

    @Autowired
    @SuppressWarnings("all")
    private ApplicationService applicationService;

    /**
     * Getting binary store storages size.
     *
     * @param context server web exchange information
     * @param appId application identifier
     * @return list with binary store storages usage
     */
    @RequestMapping(
        path = "/manager/api/v1/applications/{appId}/binary-store/size",
        method = RequestMethod.GET,
        produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseBody
    public Mono<List<ApplicationStorageUsage>> getBinaryStoreSize(
        ServerWebExchange context,
        @PathVariable("appId") G5ApplicationId appId
    ) {
        // Mono.just(context) only seeds the pipeline; publishOn makes the service call, the wait
        // and the mapping run on the scheduler. toMono delays the response until the size
        // operation's result arrives. Elements are converted by the static mapper in the order the
        // collection's stream yields them, and an empty collection gives an empty JSON array.
        return Mono.just(context).publishOn(scheduler)
            .map(ctx -> applicationService.getBinaryStoreSize(appId))
            .flatMap(Operation::toMono).map(
                value -> value.stream().map(ApplicationStorageUsageMapper::toStorageUsage)
                    .collect(Collectors.toList())
            );
    }

}
