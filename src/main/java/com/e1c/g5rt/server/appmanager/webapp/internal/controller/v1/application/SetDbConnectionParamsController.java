/*
 * Replaces an application's database connection settings with a PUT that carries a
 * SetDbParamsRequestDto and an If-Match header. On the inherited scheduler, the body is validated
 * and mapped to ApplicationDatabaseSettings, and the ETag is parsed into a CompoundVersion. Both
 * go to ApplicationService.applyDatabaseSettings, whose Operation is awaited before the 204 reply.
 * This endpoint has no respond-async form.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationDatabaseSettingsMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SetDbParamsRequestDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Active when the db.connection.params.set override property is absent or false.
 */
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.db.connection.params.set.override",
        matchIfMissing = true,
        havingValue = "false")
@Controller("AppManager.Application.v1.SetDbConnectionParamsController")
public class SetDbConnectionParamsController extends AbstractAppManagerController {

    @Autowired
    private ApplicationService applicationService;

    @Autowired
    private ApplicationDatabaseSettingsMapper dbSettingsMapper;

    /* No Prefer */
    @RequestMapping(
            path = "/manager/api/v1/applications/{applicationId}/db-connection-params",
            method = RequestMethod.PUT,
            consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> setDbConnectionParams(
            final ServerWebExchange exchange,
            @PathVariable("applicationId") G5ApplicationId id,
            @RequestHeader(value = "If-Match") ETag etag,
            @RequestBody Mono<SetDbParamsRequestDto> mono) {
        // Unlike registration, publishOn comes before validate, so validation already runs on the
        // scheduler. The If-Match ETag is parsed only inside flatMap after the body arrives, so a
        // body that fails validation never reaches parsing. A request without If-Match is rejected
        // by Spring before this method runs, because the header is required by default.
        return mono
                .publishOn(scheduler)
                .map(request -> validate(request, "apply"))
                .map(dbSettingsMapper::toDatabaseSettings)
                .flatMap(settings -> applyDatabaseSettings(id, ETagVersions.parseCompoundVersion(etag), settings))
                .flatMap(v -> Mono.empty());
    }

    /**
     * Converts the Operation from applyDatabaseSettings with toMono, so the caller's chain
     * completes only when that operation finishes.
     */
    private @Nonnull Mono<Void> applyDatabaseSettings(final G5ApplicationId id,
                                                      final CompoundVersion version,
                                                      final @Nonnull ApplicationDatabaseSettings settings) {
        return applicationService.applyDatabaseSettings(id, version, settings).toMono();
    }

}
