package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.EventLogManager;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ShrinkSettingsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ShrinkSettingsItemMapper;

import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * Controller for {@code PUT /manager/api/v1/applications/{applicationId}/eventlog/shrink-params} request.
 */
@Controller("AppManager.Application.v1.EventLogShrinkSettingsSetController")
public class EventLogShrinkSettingsSetController extends AbstractAppManagerController {
    @Autowired
    private EventLogManager eventLogManager;
    @Autowired
    private ShrinkSettingsItemMapper settingsItemMapper;

    /**
     * If-Match is a required header, so Spring rejects a request without it before the handler
     * runs.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/eventlog/shrink-params",
            method = RequestMethod.PUT,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    public Mono<Void> setShrinkSettings(@PathVariable("applicationId") G5ApplicationId applicationId,
                                        @RequestBody Mono<ShrinkSettingsDto> shrinkSettings,
                                        @RequestHeader("If-Match") ETag etag) {
        // publishOn, unlike the subscribeOn used elsewhere, moves only the steps after body
        // decoding onto the scheduler, so the mapping and the service call both run there. The
        // last flatMap discards the completion value so the 204 has no body. If the settings Mono
        // completes empty, the service is never called.
        return shrinkSettings
                .publishOn(scheduler)
                .map(settings ->
                        settings.getShrinkFilters().stream()
                                .map(item -> settingsItemMapper.toDomain(item))
                                .collect(Collectors.toList())
                )
                .flatMap(paramItems -> eventLogManager.setShrinkSettings(applicationId,
                        ETagVersions.parseVersion(etag),
                        paramItems)
                        .toMono())
                .flatMap(v -> Mono.empty());
    }
}
