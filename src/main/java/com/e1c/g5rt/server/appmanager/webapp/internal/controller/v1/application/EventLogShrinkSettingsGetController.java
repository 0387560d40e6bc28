/*
 * Serves an application's event log shrink settings two ways: GET returns them as a
 * ShrinkSettingsDto with an ETag header, and HEAD returns only the ETag. Both handlers run on the
 * base controller's scheduler. Both read the version through a separate
 * EventLogManager.getShrinkSettingsVersion call and format it with ETagVersions.formatVersion, so
 * the header and the body come from two distinct reads.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.EventLogManager;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ShrinkSettingsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ShrinkSettingsItemMapper;

import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Controller for {@code GET /manager/api/v1/applications/{applicationId}/eventlog/shrink-params} request.
 */
@Controller("AppManager.Application.v1.EventLogShrinkSettingsGetController")
public class EventLogShrinkSettingsGetController extends AbstractAppManagerController {
    @Autowired
    private EventLogManager eventLogManager;
    @Autowired
    private ShrinkSettingsItemMapper settingsItemMapper;

    @ResponseBody
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/eventlog/shrink-params",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public Mono<ShrinkSettingsDto> getShrinkSettings(@PathVariable("applicationId") G5ApplicationId applicationId,
                                                     ServerWebExchange exchange) {
        // fromCallable delays the settings read until subscription, so it runs on the scheduler
        // rather than when the chain is built. After the ETag step, map converts each item with
        // ShrinkSettingsItemMapper.toItem and wraps the list in a ShrinkSettingsDto.
        return Mono.fromCallable(
                () -> eventLogManager.getShrinkSettings(applicationId)
        )
                .subscribeOn(scheduler)
                .doOnSuccess(__ -> {
                    // doOnSuccess runs before map emits, so the header is set before the body is
                    // written and the response committed. It also runs when getShrinkSettings
                    // returns null, which leaves the Mono empty and the ETag on a response with no
                    // body.
                    final HttpHeaders headers = exchange.getResponse().getHeaders();
                    headers.setETag(ETagVersions.formatVersion(eventLogManager.getShrinkSettingsVersion(applicationId)));
                })
                .map(settingsItems ->
                        new ShrinkSettingsDto(
                                settingsItems.stream()
                                        .map(entry -> settingsItemMapper.toItem(entry))
                                        .collect(Collectors.toList())
                        )
                );
    }

    /**
     * HEAD answers 204 with the ETag only. Mono.just(exchange) merely gives the chain a value so
     * the header step runs on the scheduler, and the flatMap to Mono.empty drops it so no body is
     * written.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/eventlog/shrink-params",
            method = RequestMethod.HEAD)
    public Mono<Void> headShrinkSettings(@PathVariable("applicationId") G5ApplicationId applicationId,
                                         ServerWebExchange exchange) {
        return Mono.just(exchange)
                .subscribeOn(scheduler)
                .doOnSuccess(__ -> {
                    // The version is fetched per request at subscription time, not when the chain
                    // is assembled.
                    final HttpHeaders headers = exchange.getResponse().getHeaders();
                    headers.setETag(ETagVersions.formatVersion(eventLogManager.getShrinkSettingsVersion(applicationId)));
                })
                .flatMap(__ -> Mono.empty());
    }
}
