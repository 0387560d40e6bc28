/*
 * Exposes REST endpoints that connect, disconnect and set the default user lists of an
 * application, plus one that reads its connected list ids. Each mutating action has two mappings
 * on the same path: a plain one that answers 204 No Content once the operation's Mono completes,
 * and one selected by the Prefer=respond-async header that answers at once with links built from
 * the operation id. Both variants of an action share a private helper that validates the body,
 * hands the parsed If-Match version to ApplicationService and subscribes on the inherited
 * scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static org.springframework.http.HttpHeaders.IF_MATCH;
import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;
import static org.springframework.web.bind.annotation.RequestMethod.GET;
import static org.springframework.web.bind.annotation.RequestMethod.POST;

import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.app.api.application.UserListQueryService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ConnectUserListsRequest;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DisconnectUserListsRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SetDefaultUserListRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UserListIdsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.UserListIdsMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.operations.Operation;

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

/**
 * The bean is registered only when the override property is missing or equals "false"; setting it
 * to any other value leaves these routes unmapped by this class.
 */
@Controller("AppManager.Application.v1.UserListsController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.userLists.override",
    havingValue = "false",
    matchIfMissing = true
)
public final class UserListsController
    extends AbstractAppManagerController
{

  /**
   * Performs the three mutations; every call takes the application id, the version parsed from
   * If-Match and the ids from the body, and returns an Operation.
   */
  private final ApplicationService applicationUserLists;
  /**
   * Read side, used only by getUserLists.
   */
  private final UserListQueryService userListQuery;
  /**
   * Builds the response DTO from the query result and also receives the current exchange.
   */
  private final UserListIdsMapper userListsConverter;

  @Autowired
  public UserListsController(ApplicationService applicationUserLists, UserListQueryService userListQuery,
      UserListIdsMapper userListsConverter)
  {
    this.applicationUserLists = applicationUserLists;
    this.userListQuery = userListQuery;
    this.userListsConverter = userListsConverter;
  }

  @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/connect",
      method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
  @ResponseBody
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> connectUserLists(
      @PathVariable("appId") G5ApplicationId applicationId,
      @RequestHeader(IF_MATCH) ETag ifMatch,
      @RequestBody Mono<ConnectUserListsRequest> userList
  ) {
    // The If-Match header is parsed when the handler is invoked, before the body is read, so a
    // parse failure is thrown from the method rather than emitted as an error signal. flatMap
    // makes the response complete only when the Mono from Operation::toMono completes, and an
    // error from it fails the request.
    return connect(applicationId, ETagVersions.parseCompoundVersion(ifMatch), userList)
        .flatMap(Operation::toMono);
  }

  /**
   * Spring prefers this mapping over the plain one when the request carries Prefer: respond-async,
   * because its header condition is more specific.
   */
  @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/connect",
      method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE, headers = "Prefer=respond-async")
  @ResponseBody
  public Mono<OperationLinks> connectUserListsAsync(
      @PathVariable("appId") G5ApplicationId applicationId,
      @RequestHeader(IF_MATCH) ETag ifMatch,
      @RequestBody Mono<ConnectUserListsRequest> userList
  ) {
    // Only the id of the started operation reaches the client, so the outcome of the connect is
    // not awaited here.
    return connect(applicationId, ETagVersions.parseCompoundVersion(ifMatch), userList)
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks);
  }

  /**
   * Validation runs before the service call, so an invalid body never reaches ApplicationService.
   * An empty body Mono completes empty and the service is not called at all. subscribeOn moves the
   * subscription onto the inherited scheduler.
   */
  private Mono<Operation<Void>> connect(
      G5ApplicationId applicationId,
      CompoundVersion compoundVersion,
      Mono<ConnectUserListsRequest> userList
  ) {
    return userList
        .map(it -> validate(it, "connectLists"))
        .map(it -> applicationUserLists.connectUserLists(applicationId, compoundVersion, it.getUserListsIds()))
        .subscribeOn(scheduler);
  }

  @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/disconnect",
      method = POST, consumes = APPLICATION_JSON_VALUE)
  @ResponseBody
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> disconnectUserLists(
      @PathVariable("appId") G5ApplicationId applicationId,
      @RequestHeader(IF_MATCH) ETag ifMatch,
      @RequestBody Mono<DisconnectUserListsRequestDto> userListsIds
  ) {
    // Requests to this path without the Prefer header land here; the reply is 204 once the
    // disconnect operation's Mono completes.
    return disconnect(applicationId, ETagVersions.parseCompoundVersion(ifMatch), userListsIds)
        .flatMap(Operation::toMono);
  }

  @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/disconnect",
      method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE, headers = "Prefer=respond-async")
  @ResponseBody
  public Mono<OperationLinks> disconnectUserListsAsync(
      @PathVariable("appId") G5ApplicationId applicationId,
      @RequestHeader(IF_MATCH) ETag ifMatch,
      @RequestBody Mono<DisconnectUserListsRequestDto> userListsIds
  ) {
    // Returns links for the disconnect operation id without waiting for its result.
    return disconnect(applicationId, ETagVersions.parseCompoundVersion(ifMatch), userListsIds)
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks);
  }

  private Mono<Operation<Void>> disconnect(G5ApplicationId applicationId,
      CompoundVersion compoundVersion,
      Mono<DisconnectUserListsRequestDto> userListsId
  ) {
    // Mirrors connect, with its own validation label and the ids read through getUserListIds.
    return userListsId
        .map(it -> validate(it, "disconnectLists"))
        .map(it -> applicationUserLists.disconnectUserLists(applicationId, compoundVersion, it.getUserListIds()))
        .subscribeOn(scheduler);
  }

  @ResponseBody
  @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists", method = GET)
  public Mono<UserListIdsDto> getUserLists(
      ServerWebExchange exchange,
      @PathVariable("appId") G5ApplicationId applicationId
  ) {
    // fromCallable defers the query until subscription, so it runs on the scheduler rather than
    // the request thread. The DTO mapping follows the query's result, and the exchange is passed
    // along to the mapper.
    return Mono
        .fromCallable(() -> userListQuery.getUserListIds(applicationId))
        .subscribeOn(scheduler)
        .map(userLists -> userListsConverter.map(userLists, exchange));
  }

  @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/set-default",
      method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
  @ResponseBody
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> setDefaultUserList(
      @PathVariable("appId") G5ApplicationId applicationId,
      @RequestHeader(IF_MATCH) ETag ifMatch,
      @RequestBody Mono<SetDefaultUserListRequestDto> userListId
  ) {
    // A single list id from the body becomes the default; the 204 reply waits for the operation's
    // Mono.
    return setDefault(applicationId, ETagVersions.parseCompoundVersion(ifMatch), userListId)
        .flatMap(Operation::toMono);
  }

  @RequestMapping(path = "/manager/api/v1/applications/{appId}/user-lists/set-default",
      method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE, headers = "Prefer=respond-async")
  @ResponseBody
  public Mono<OperationLinks> setDefaultUserListAsync(
      @PathVariable("appId") G5ApplicationId applicationId,
      @RequestHeader(IF_MATCH) ETag ifMatch,
      @RequestBody Mono<SetDefaultUserListRequestDto> userListId
  ) {
    // Returns links for the set-default operation id without waiting for its result.
    return setDefault(applicationId, ETagVersions.parseCompoundVersion(ifMatch), userListId)
        .map(Operation::getId)
        .map(ApplicationOperations::applicationOperationLinks);
  }

  private Mono<Operation<Void>> setDefault(G5ApplicationId applicationId,
      CompoundVersion compoundVersion,
      Mono<SetDefaultUserListRequestDto> userListId
  ) {
    // Same validate-then-call order as the other helpers; an empty body yields an empty result and
    // no service call.
    return userListId
        .map(it -> validate(it, "setDefaultList"))
        .map(it -> applicationUserLists.setDefaultUserList(applicationId, compoundVersion, it.getUserList()))
        .subscribeOn(scheduler);
  }
}
