/*
 * Exposes a PUT endpoint that replaces the publication URI of one application. The JSON body is
 * passed through the inherited validate with "change", and its publication URI goes to
 * ApplicationService.changePublicationUri together with the compound version parsed from If-Match.
 * The reply waits on the Mono of the returned Operation and then sends 204 with no body. No
 * respond-async variant is mapped for this path.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETagVersions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.PublicationUriDto;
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

import reactor.core.publisher.Mono;

@Controller("AppManager.Application.v1.ApplicationPublicationUriChangeController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.change.publicationUri.override",
    matchIfMissing = true,
    havingValue = "false"
)
@SuppressWarnings("unused")
public class PublicationUriChangeController extends AbstractAppManagerController {

  /**
   * The only service this controller calls, through changePublicationUri.
   */
  @Autowired
  private ApplicationService applicationService;

  /**
   * The service is called only after the body has been decoded and validated, with the URI read
   * from the object that validate returns. Parsing the ETag inside the lambda makes a bad version
   * an error of the returned Mono rather than an exception thrown here. ignoreElement and cast
   * drop the operation's value, so success ends as an empty Mono<Void> answered with 204.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/publication-uri",
      method = RequestMethod.PUT,
      consumes = "application/json"
  )
  @ResponseBody
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> changePublicationUri(
      @PathVariable("applicationId") G5ApplicationId id,
      @RequestHeader("If-Match") ETag eTag,
      @RequestBody Mono<PublicationUriDto> body
  ) {
    //@formatter:off
    return body.map(b -> validate(b, "change"))
        .map(b -> applicationService.changePublicationUri(
            id, ETagVersions.parseCompoundVersion(eTag), b.getPublicationUri()))
        .flatMap(Operation::toMono)
        .ignoreElement()
        .cast(Void.class)
        .subscribeOn(scheduler);
    //@formatter:on
  }

}
