/*
 * Reads and toggles the connection flags of one user list of an application. The two GET endpoints
 * load the list through UserListQueryService: one returns both the connect-on-login and default
 * flags, the other only connect-on-login. The enable and disable endpoints call
 * ApplicationService.setConnectOnLogin with true or false and the If-Match version. Each call is
 * wrapped in Mono.fromCallable and subscribed on the inherited scheduler, so the service work runs
 * there.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.app.api.application.UserListQueryService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ConnectionFlagsDto;
import com.e1c.g5rt.server.operations.Operation;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * Active unless the override property is set to a value other than "false", the same switch
 * pattern as the other controllers.
 */
@Controller("AppManager.Application.v1.UserListsSettingsController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.application.userListsSettings.override",
    havingValue = "false",
    matchIfMissing = true
)
public final class UserListsSettingsController extends AbstractAppManagerController {

  private final ApplicationService applicationService;
  private final UserListQueryService userListQuery;

  @Autowired
  public UserListsSettingsController(
      ApplicationService applicationService,
      UserListQueryService userListQuery
  ) {
    this.applicationService = applicationService;
    this.userListQuery = userListQuery;
  }

  @RequestMapping(
      path = "/manager/api/v1/applications/{appId}/user-lists/{listId}/settings",
      method = RequestMethod.GET
  )
  @ResponseBody
  public Mono<ConnectionFlagsDto> getSettings(
      @PathVariable("appId") G5ApplicationId applicationId,
      @PathVariable("listId") UUID listId
  ) {
    // Only the two flags are copied into the DTO; the list itself is not returned.
    return Mono.fromCallable(
        () -> userListQuery.getUserList(applicationId, listId))
        .subscribeOn(scheduler)
        .map(c -> new ConnectionFlagsDto(c.connectOnLogin(), c.isDefault()));
  }

  /**
   * The mapping declares a JSON content type yet binds no body, so a request still needs a
   * matching Content-Type header to be routed here.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{appId}/user-lists/{listId}/settings/connect-on-login/enable",
      method = RequestMethod.POST,
      consumes = APPLICATION_JSON_VALUE
  )
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> enableConnectOnLogin(
      @PathVariable("appId") G5ApplicationId appId,
      @PathVariable("listId") UUID listId,
      @RequestHeader(HttpHeaders.IF_MATCH) ETag ifMatch
  ) {
    // The If-Match header is parsed inside the callable, so a malformed value becomes an error
    // signal on the scheduler rather than an exception thrown from the handler. The 204 reply
    // waits for the operation's Mono.
    return Mono.fromCallable(
        () -> applicationService.setConnectOnLogin(appId, ETagVersions.parseCompoundVersion(ifMatch), listId, true))
        .subscribeOn(scheduler)
        .flatMap(Operation::toMono);
  }

  @RequestMapping(
      path = "/manager/api/v1/applications/{appId}/user-lists/{listId}/settings/connect-on-login/disable",
      method = RequestMethod.POST,
      consumes = APPLICATION_JSON_VALUE
  )
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> disableConnectOnLogin(
      @PathVariable("appId") G5ApplicationId appId,
      @PathVariable("listId") UUID listId,
      @RequestHeader(HttpHeaders.IF_MATCH) ETag ifMatch
  ) {
    // Identical to enable except that it passes false; the same If-Match handling applies.
    return Mono.fromCallable(
        () -> applicationService.setConnectOnLogin(appId, ETagVersions.parseCompoundVersion(ifMatch), listId, false))
        .subscribeOn(scheduler)
        .flatMap(Operation::toMono);
  }

  @RequestMapping(
      path = "/manager/api/v1/applications/{appId}/user-lists/{listId}/settings/connect-on-login",
      method = RequestMethod.GET
  )
  @ResponseBody
  public Mono<Boolean> getConnectOnLogin(
      @PathVariable("appId") G5ApplicationId applicationId,
      @PathVariable("listId") UUID listId
  ) {
    // Loads the whole list but writes only its connectOnLogin value as the body, for example true
    // for a list that connects on login.
    return Mono
        .fromCallable(() -> userListQuery.getUserList(applicationId, listId).connectOnLogin())
        .subscribeOn(scheduler);
  }
}
