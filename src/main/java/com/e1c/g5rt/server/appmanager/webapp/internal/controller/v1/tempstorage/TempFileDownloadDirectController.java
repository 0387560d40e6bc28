/*
 * Binds GET /manager/direct/api/v1/temp-files/{token} to the shared streaming logic, serving the
 * same file content as the API route under the direct path.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Uses its own property, appmanager.controller.v1.tempstorage.direct.download.override, so the
 * direct and API downloads can be switched off separately.
 */
@Controller("AppManager.TempStorage.TempFileDownloadDirectController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.tempstorage.direct.download.override",
    matchIfMissing = true, havingValue = "false"
)
public class TempFileDownloadDirectController extends TempFileDownloadBaseController {

  @ResponseBody
  @RequestMapping(path = "/manager/direct/api/v1/temp-files/{token}",
      produces = MediaType.APPLICATION_OCTET_STREAM_VALUE, method = RequestMethod.GET)
  public Mono<Void> downloadDirect(ServerWebExchange exchange, @PathVariable("token") String token) {
    // Passes false as fromApi, the value used by the direct routes; the headers and body are
    // produced exactly as for the API route.
    return streamFile(exchange, token, false);
  }
}
