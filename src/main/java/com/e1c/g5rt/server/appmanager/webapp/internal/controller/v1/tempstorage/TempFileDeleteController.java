/*
 * Binds DELETE /manager/api/v1/temp-files/{token} to the shared delete logic and answers 204 No
 * Content when the delete completes.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * The bean is registered while appmanager.controller.v1.tempstorage.delete.override is missing or
 * false. Setting the property to any other value removes this route.
 */
@Controller("AppManager.TempStorage.TempFileDeleteController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.tempstorage.delete.override",
    matchIfMissing = true, havingValue = "false"
)
public class TempFileDeleteController extends TempFileDeleteBaseController {

  @RequestMapping(path = "/manager/api/v1/temp-files/{token}", method = RequestMethod.DELETE)
  @ResponseStatus(code = HttpStatus.NO_CONTENT)
  public Mono<Void> delete(@PathVariable("token") String token) {
    // Passes true as fromApi, the value that separates this route from the direct one, which
    // passes false.
    return deleteToken(token, true);
  }
}
