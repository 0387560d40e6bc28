/*
 * Serves an application's event log entries as a JSON list. The query parameters are converted and
 * passed to EventLogService.getEvents on the base controller's scheduler, and each returned entry
 * is wrapped in an EventLogEntryDto. The size, anchor id, direction flag, time window, importance
 * and kind lists and search substring reach the service unchanged, apart from the conversions
 * noted in the method.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.EventLogService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.EventLogEntryDto;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.threeten.bp.Instant;

import reactor.core.publisher.Mono;

/**
 * Controller for listing application event log entries.
 */
@Controller("AppManager.Application.v1.EventLogController")
public final class EventLogController extends AbstractAppManagerController {

    /**
     * Field-injected, so this is null in an instance created without Spring.
     */
    @Autowired
    private EventLogService eventLogService;

    /**
     * size, startInstant and finalInstant are required. anchorEventId, afterAnchor and
     * searchSubstring reach the service as null when absent, while an absent importance or kind
     * list becomes an empty list.
     */
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @RequestMapping(path = "/manager/api/v1/applications/{applicationId}/eventlog", method = RequestMethod.GET)
    public Mono<List<EventLogEntryDto>> listEventLog(@PathVariable("applicationId") G5ApplicationId applicationId,
                                                     @RequestParam("size") Integer size,
                                                     @RequestParam(value = "anchorEventId", required = false)
                                                             String anchorEventId,
                                                     @RequestParam(value = "afterAnchor", required = false)
                                                             Boolean afterAnchor,
                                                     @RequestParam("startInstant") String startStr,
                                                     @RequestParam("finalInstant") String finalStr,
                                                     @RequestParam(value = "importance", required = false)
                                                             List<String> importanceStrList,
                                                     @RequestParam(value = "kind", required = false)
                                                             List<String> kindStrList,
                                                     @RequestParam(value = "searchSubstring", required = false)
                                                     String searchSubstring) {
        // Instant.parse needs ISO-8601 instant text, and malformed input throws inside
        // flatMapIterable, so the Mono fails rather than returning a partial list. When the
        // service returns no entries, collectList emits an empty list, not an empty Mono.
        return Mono.just(applicationId)
                .subscribeOn(scheduler)
                .flatMapIterable(appId ->
                        eventLogService.getEvents(appId, size, anchorEventId, afterAnchor,
                                Instant.parse(startStr), Instant.parse(finalStr),
                                importanceStrList == null ? Collections.emptyList() : importanceStrList,
                                kindStrList == null ? Collections.emptyList() : kindStrList,
                                searchSubstring))
                .map(EventLogEntryDto::new)
                .collectList();
    }

}
