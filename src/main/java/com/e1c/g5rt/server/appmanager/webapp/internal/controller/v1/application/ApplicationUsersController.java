/*
 * Maps user management requests for one application onto ApplicationService and answers user list
 * queries through UserListQueryService. Each changing action has two handlers on one path: one
 * selected by "Prefer: respond-async" returns 202 with links built from the new operation's id,
 * and the other waits for the operation through toMono. Set-admin, forbid-login, token-access and
 * reconnect send the compound version of an If-Match ETag, while connect and disconnect do not.
 * Forbid-login and token-access wrap runtime errors in FailureException. Every service call is
 * made inside a map over the request body, so it runs lazily on the base class scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationUserInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.UserListQueryService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ConnectUserRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ConnectUserRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ReconnectUserDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ReconnectUsersRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UserAdminDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UserEnableAccessDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UserLoginDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UsersInfoDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UsersInfoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.FailureException;

import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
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

@Controller("AppManager.Application.v1.UsersController")
@ConditionalOnProperty(
        name = "appmanager.controller.v1.application.users.override",
        matchIfMissing = true, havingValue = "false")
public final class ApplicationUsersController extends AbstractAppManagerController {

    /**
     * Performs connect, disconnect, reconnect, admin, login and token-access changes. Each call
     * returns an Operation.
     */
    private final ApplicationService applicationService;
    /**
     * Read-side service used only by getUsers.
     */
    private final UserListQueryService userService;
    /**
     * Turns the findUsers result, together with the current exchange, into the response body of
     * getUsers.
     */
    private final UsersInfoMapper usersResponseConverter;

    /**
     * All three collaborators come through this constructor, which keeps the fields final.
     */
    @Autowired
    public ApplicationUsersController(
            ApplicationService applicationService,
            UserListQueryService userService,
            UsersInfoMapper usersResponseConverter) {
        this.applicationService = applicationService;
        this.userService = userService;
        this.usersResponseConverter = usersResponseConverter;
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/connect",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> connectUsersAsync(@PathVariable("appId") G5ApplicationId id,
                                                  @RequestBody Mono<ConnectUserRequest> request) {
        // The user id object supplies both the user and its user list, and the presentation is
        // passed alongside. Placing subscribeOn in the middle still moves the whole subscription,
        // including this call, onto the scheduler, because subscribeOn acts on the subscription
        // and not on a position in the chain.
        return request.map(req -> applicationService.connectUser(
                id,
                req.getUserId().getUser(),
                req.getUserId().getUserList(),
                req.getPresentation())
        ).subscribeOn(scheduler)
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }

    /**
     * Synchronous variant: the response completes only after the operation's result arrives, and a
     * failed operation surfaces as an error from toMono.
     */
    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/connect",
            method = RequestMethod.POST,
            consumes = "application/json"
    )
    @ResponseBody
    public Mono<Void> connectUsers(@PathVariable("appId") G5ApplicationId id,
                                   @RequestBody Mono<ConnectUserRequest> request) {
        // then() discards whatever toMono emits, so the client receives an empty body once the
        // operation completes.
        return request.map(req -> applicationService.connectUser(
                id,
                req.getUserId().getUser(),
                req.getUserId().getUserList(),
                req.getPresentation())
        ).subscribeOn(scheduler)
                .flatMap(Operation::toMono)
                .then();
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/set-admin",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> setUsersAdminAsync(@PathVariable("appId") G5ApplicationId id,
                                                   @RequestHeader("If-Match") ETag eTag,
                                                   @RequestBody Mono<UserAdminDto> request) {
        // The admin flag from the body is forwarded as given, with the same user and user list
        // pair as connect. The ETag's compound version is parsed first.
        return request.map(req -> applicationService.setUsersAdmin(
                id,
                ETagVersions.parseCompoundVersion(eTag),
                req.getUserId().getUser(),
                req.getUserId().getUserList(),
                req.isAdmin())
        ).subscribeOn(scheduler)
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/set-admin",
            method = RequestMethod.POST,
            consumes = "application/json"
    )
    @ResponseBody
    public Mono<Void> setUsersAdmin(@PathVariable("appId") G5ApplicationId id,
                                    @RequestHeader("If-Match") ETag eTag,
                                    @RequestBody Mono<UserAdminDto> request) {
        // No then() or explicit status here, so the body is whatever toMono emits.
        return request.map(req -> applicationService.setUsersAdmin(
                id,
                ETagVersions.parseCompoundVersion(eTag),
                req.getUserId().getUser(),
                req.getUserId().getUserList(),
                req.isAdmin())
        ).subscribeOn(scheduler)
                .flatMap(Operation::toMono);
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/forbid-login",
            method = RequestMethod.PUT,
            consumes = "application/json",
            headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> forbidUserLoginAsync(@PathVariable("appId") G5ApplicationId id,
                                                    @RequestHeader("If-Match") ETag eTag,
                                                    @RequestBody Mono<UserLoginDto> request) {
        // onErrorMap sits at the end, so a RuntimeException from ETag parsing, the service call or
        // link building becomes a FailureException. Its message is supplied lazily from the
        // original exception, which is kept as the cause. Errors the operation raises later are
        // not seen here.
        return request.map(req -> applicationService.forbidUserLogin(id,
                ETagVersions.parseCompoundVersion(eTag), req.getUserId().getUser(), req.getUserId().getUserList(),
                req.isForbidLogin())).subscribeOn(scheduler)
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks)
                .onErrorMap(RuntimeException.class, e -> new FailureException(e::getLocalizedMessage, e));
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/forbid-login",
            method = RequestMethod.PUT,
            consumes = "application/json"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> forbidUserLogin(@PathVariable("appId") G5ApplicationId id,
                                     @RequestHeader("If-Match") ETag eTag,
                                     @RequestBody Mono<UserLoginDto> request) {
        // Wrapping happens after toMono, so runtime failures of the operation itself are also
        // converted.
        return request.map(req -> applicationService.forbidUserLogin(id,
                        ETagVersions.parseCompoundVersion(eTag), req.getUserId().getUser(), req.getUserId().getUserList(),
                        req.isForbidLogin())).subscribeOn(scheduler)
                    .flatMap(Operation::toMono)
                    .onErrorMap(RuntimeException.class, e -> new FailureException(e::getLocalizedMessage, e));
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/enable-token-access",
            method = RequestMethod.PUT,
            consumes = "application/json"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> enableTokenAccess(@PathVariable("appId") G5ApplicationId id,
                                       @RequestHeader("If-Match") ETag eTag,
                                       @RequestBody Mono<UserEnableAccessDto> request) {
        // Follows the forbid-login pattern with setTokenAccess and the body's enable flag. The
        // call is awaited, and any RuntimeException along the chain is rethrown as
        // FailureException.
        return request.map(req -> applicationService.setTokenAccess(id,
                        ETagVersions.parseCompoundVersion(eTag), req.getUserId().getUser(), req.getUserId().getUserList(),
                        req.isEnableAccess())).subscribeOn(scheduler)
                    .flatMap(Operation::toMono)
                    .onErrorMap(RuntimeException.class, e -> new FailureException(e::getLocalizedMessage, e));
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/enable-token-access",
            method = RequestMethod.PUT,
            consumes = "application/json",
            headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> enableTokenAccessAsync(@PathVariable("appId") G5ApplicationId id,
                                                       @RequestHeader("If-Match") ETag eTag,
                                                       @RequestBody Mono<UserEnableAccessDto> request) {
        // Only the operation id is needed for the 202 links. The FailureException mapping covers
        // only failures that happen before the operation is created.
        return request.map(req -> applicationService.setTokenAccess(id,
                ETagVersions.parseCompoundVersion(eTag), req.getUserId().getUser(), req.getUserId().getUserList(),
                req.isEnableAccess())).subscribeOn(scheduler)
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks)
                .onErrorMap(RuntimeException.class, e -> new FailureException(e::getLocalizedMessage, e));
    }

    /**
     * Disconnect takes a ConnectUserRequestDto and uses only the user and its user list; no
     * presentation or ETag is sent.
     */
    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/disconnect",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> disconnectUsersAsync(@PathVariable("appId") G5ApplicationId id,
                                                     @RequestBody Mono<ConnectUserRequestDto> request) {
        // No ETag is parsed, so this path takes no If-Match header.
        return request.map(req -> applicationService.disconnectUser(
                id, req.getUserId().getUser(), req.getUserId().getUserList()))
                .subscribeOn(scheduler)
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/disconnect",
            method = RequestMethod.POST,
            consumes = "application/json"
    )
    @ResponseBody
    public Mono<Void> disconnectUsers(@PathVariable("appId") G5ApplicationId id,
                                      @RequestBody Mono<ConnectUserRequestDto> request) {
        // No then() and no explicit status are applied here.
        return request.map(req -> applicationService.disconnectUser(
                id, req.getUserId().getUser(), req.getUserId().getUserList()))
                .subscribeOn(scheduler)
                .flatMap(Operation::toMono);
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/reconnect",
            method = RequestMethod.POST,
            consumes = "application/json"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> reconnectUsers(@PathVariable("appId") G5ApplicationId id,
                                     @RequestHeader("If-Match") ETag eTag,
                                     @RequestBody Mono<ReconnectUsersRequest> request) {
        // Each ReconnectUserDto becomes an ApplicationUserInfo, kept in request order and
        // collected into a new list. An empty users list is passed on as an empty list.
        return request.map(req -> applicationService.reconnectUsers(
                id,
                ETagVersions.parseCompoundVersion(eTag),
                req.getUsers().stream()
                        .map(ApplicationUsersController::toApplicationUserInfo)
                        .collect(Collectors.toList())
        )).subscribeOn(scheduler)
                .flatMap(Operation::toMono);
    }

    @RequestMapping(
            path = "/manager/api/v1/applications/{appId}/users/reconnect",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Prefer=respond-async"
    )
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Mono<OperationLinks> reconnectUsersAsync(@PathVariable("appId") G5ApplicationId id,
                                                    @RequestHeader("If-Match") ETag eTag,
                                                    @RequestBody Mono<ReconnectUsersRequest> request) {
        // Builds the same user list and version as the waiting variant, but returns links as soon
        // as the operation exists.
        return request.map(req -> applicationService.reconnectUsers(
                id,
                ETagVersions.parseCompoundVersion(eTag),
                req.getUsers().stream()
                        .map(ApplicationUsersController::toApplicationUserInfo)
                        .collect(Collectors.toList())
        )).subscribeOn(scheduler)
                .map(Operation::getId)
                .map(ApplicationOperations::applicationOperationLinks);
    }

    @RequestMapping(path = "/manager/api/v1/applications/{appId}/users", method = RequestMethod.GET)
    @ResponseBody
    public Mono<UsersInfoDto> getUsers(ServerWebExchange exchange, @PathVariable("appId") G5ApplicationId id) {
        // subscribeOn is applied before findUsers, so the lookup runs on the scheduler. The
        // mapper's result is cast to UsersInfoDto, so any other runtime type would fail here as an
        // error signal.
        return Mono.just(id).subscribeOn(scheduler)
                .map(userService::findUsers)
                .map(values -> (UsersInfoDto) usersResponseConverter.map(values, exchange));
    }

    /**
     * Copies user, user list and user reference one-for-one; no checks are made here.
     */
    private static ApplicationUserInfo toApplicationUserInfo(ReconnectUserDto dto) {
        return new ApplicationUserInfo(dto.getUser(), dto.getUserList(), dto.getUserRef());
    }
}
