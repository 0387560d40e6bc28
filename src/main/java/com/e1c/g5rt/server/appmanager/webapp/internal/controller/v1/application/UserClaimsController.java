/*
 * Reads and changes the claims map of one user in one user list of an application. GET loads user
 * info through UserListQueryService, converts it with UserInfoMapper using the current exchange,
 * and returns only the claims. POST and DELETE call ApplicationService with the version parsed
 * from If-Match. Each has a plain mapping that waits for the resulting Operation, and a Prefer:
 * respond-async mapping that returns operation links without waiting. Every pipeline subscribes on
 * the inherited scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.app.api.application.UserListQueryService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UserInfoDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UserInfoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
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
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Controller(value = "AppManager.Application.v1.UserClaimsController")
public final class UserClaimsController extends AbstractAppManagerController {

    /**
     * These injected fields stay null until Spring fills them, so an instance made with new cannot
     * serve any request.
     */
    @Autowired
    private ApplicationService applicationService;

    @Autowired
    private UserListQueryService userClaimService;

    @Autowired
    private UserInfoMapper claimsMapper;

    /**
     * The cast expects claimsMapper.map to return a UserInfoDto for this input; any other type
     * throws, and Reactor reports that as an error of the Mono. The claims map becomes the JSON
     * object of the response.
     */
    @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/{userListId}/users/{userId}/claims",
            method = RequestMethod.GET,
            produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseBody
    public Mono<Map<String, String>> getUserClaims(ServerWebExchange exchange,
            @PathVariable("appId") G5ApplicationId applicationId,
            @PathVariable("userListId") UUID userListId,
            @PathVariable("userId") UUID userId) {

        // fromCallable defers getUserInfo until subscription, so subscribeOn runs it on the
        // scheduler together with the mapping steps.
        return Mono.fromCallable(() -> userClaimService.getUserInfo(applicationId, userListId, userId))
                .subscribeOn(scheduler)
                .map(userInfo -> (UserInfoDto) claimsMapper.map(userInfo, exchange))
                .map(UserInfoDto::getClaims);
    }

    @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/{userListId}/users/{userId}/claims",
            method = RequestMethod.POST,
            consumes = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseBody
    public Mono<Void> setUserClaims(@PathVariable("appId") G5ApplicationId applicationId,
            @PathVariable("userListId") UUID userListId,
            @PathVariable("userId") UUID userId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag,
            @RequestBody Mono<Map<String, String>> body) {

        // The service takes userId before userListId, the reverse of their order in the path. Both
        // are UUIDs, so swapping them would still compile but would name a different user and
        // list. subscribeOn only moves the subscription; this map runs on whichever thread emits
        // the decoded body.
        return body.map(claims -> applicationService
                .setUserClaims(applicationId, ETagVersions.parseCompoundVersion(etag), userId, userListId, claims))
                .subscribeOn(scheduler)
                .flatMap(Operation::toMono)
                .flatMap(result -> Mono.empty());
    }

    /**
     * Spring chooses this mapping over the one above when Prefer=respond-async is present. It
     * needs a JSON body and produces JSON links.
     */
    @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/{userListId}/users/{userId}/claims",
            method = RequestMethod.POST,
            consumes = {MediaType.APPLICATION_JSON_VALUE},
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    @ResponseBody
    public Mono<OperationLinks> setUserClaimsAsync(@PathVariable("appId") G5ApplicationId applicationId,
            @PathVariable("userListId") UUID userListId,
            @PathVariable("userId") UUID userId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag,
            @RequestBody Mono<Map<String, String>> body) {

        // The service call is the same as in the plain variant. Only getId of the returned
        // Operation is used, so the links are sent without waiting for the claims to be stored.
        return body.map(claims -> applicationService
                .setUserClaims(applicationId, ETagVersions.parseCompoundVersion(etag), userId, userListId, claims))
                .subscribeOn(scheduler)
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }

    /**
     * Needs no request body: the user list id, the user id and the If-Match version fully identify
     * what deleteUserClaims removes.
     */
    @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/{userListId}/users/{userId}/claims",
            method = RequestMethod.DELETE)
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<Void> deleteUserClaims(@PathVariable("appId") G5ApplicationId applicationId,
            @PathVariable("userListId") UUID userListId,
            @PathVariable("userId") UUID userId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag) {

        // Mono.defer builds the source at subscription, and subscribeOn puts that subscription on
        // the scheduler, so deleteUserClaims runs there. The final flatMap waits for the
        // operation's Mono and then discards its value, which leaves the Void body empty.
        return Mono.defer(() -> Mono.just(applicationId))
                .subscribeOn(scheduler)
                .map(app -> applicationService.
                        deleteUserClaims(app, ETagVersions.parseCompoundVersion(etag), userId, userListId))
                .flatMap(Operation::toMono)
                .flatMap(result -> Mono.empty());
    }

    /**
     * Takes priority over the plain DELETE mapping when the request carries Prefer=respond-async,
     * since the header condition makes it more specific.
     */
    @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/{userListId}/users/{userId}/claims",
            method = RequestMethod.DELETE,
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = "Prefer=respond-async")
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> deleteUserClaimsAsync(@PathVariable("appId") G5ApplicationId applicationId,
            @PathVariable("userListId") UUID userListId,
            @PathVariable("userId") UUID userId,
            @RequestHeader(HttpHeaders.IF_MATCH) ETag etag) {

        // The delete is started, but the response depends only on the Operation's id. The 202 body
        // holds the links that ApplicationOperations builds, so clients follow those links to
        // learn whether the delete finished.
        return Mono.defer(() -> Mono.just(applicationId))
                .subscribeOn(scheduler)
                .map(app -> applicationService.
                        deleteUserClaims(app, ETagVersions.parseCompoundVersion(etag), userId, userListId))
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }
}
