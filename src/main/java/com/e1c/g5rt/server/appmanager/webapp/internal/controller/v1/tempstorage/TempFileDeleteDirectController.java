/*
 * Binds DELETE /manager/direct/api/v1/temp-files/{token} to the shared delete logic and answers
 * 204 No Content when the delete completes.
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
 * Controlled by its own property, appmanager.controller.v1.tempstorage.direct.delete.override, so
 * the direct route can be removed without touching the API route.
 */
@Controller("AppManager.TempStorage.TempFileDeleteDirectController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.tempstorage.direct.delete.override",
    matchIfMissing = true, havingValue = "false"
)
public class TempFileDeleteDirectController extends TempFileDeleteBaseController {

  @RequestMapping(path = "/manager/direct/api/v1/temp-files/{token}", method = RequestMethod.DELETE)
  @ResponseStatus(code = HttpStatus.NO_CONTENT)
  public Mono<Void> deleteDirect(@PathVariable("token") String token) {
    // Passes false as fromApi, which marks the direct path, unlike the API route, which passes
    // true.
    return deleteToken(token, false);
  }
}
