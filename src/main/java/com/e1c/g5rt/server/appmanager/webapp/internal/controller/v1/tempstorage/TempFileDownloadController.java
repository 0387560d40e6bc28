/*
 * Binds GET /manager/api/v1/temp-files/{token} to the shared streaming logic, so the response body
 * is the file content as application/octet-stream.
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
 * Registered while appmanager.controller.v1.tempstorage.download.override is missing or false; any
 * other value removes this route.
 */
@Controller("AppManager.TempStorage.TempFileDownloadController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.tempstorage.download.override",
    matchIfMissing = true, havingValue = "false"
)
public class TempFileDownloadController extends TempFileDownloadBaseController {

  @ResponseBody
  @RequestMapping(path = "/manager/api/v1/temp-files/{token}", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE,
      method = RequestMethod.GET)
  public Mono<Void> download(ServerWebExchange exchange, @PathVariable("token") String token) {
    // Passes true as fromApi. The returned Mono completes once the whole file has been written to
    // the response.
    return streamFile(exchange, token, true);
  }
}
