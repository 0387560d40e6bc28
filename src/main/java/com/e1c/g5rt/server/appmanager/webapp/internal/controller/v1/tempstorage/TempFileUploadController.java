/*
 * Accepts the body of a previously requested temp file via PUT on
 * /manager/api/v1/temp-files/{token} and answers 204 No Content.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The upload logic lives in TempFileUploadBaseController; this class only binds the public API route,
 * and its override property can switch it off.
 */
@Controller("AppManager.TempStorage.TempFileUploadController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.tempstorage.upload.override",
    matchIfMissing = true, havingValue = "false"
)
public class TempFileUploadController extends TempFileUploadBaseController {

  /**
   * Besides application/octet-stream, the route matches the two zip media types. A request with
   * any other Content-Type finds no handler here, and Spring answers 415 Unsupported Media Type.
   */
  @ResponseBody
  @RequestMapping(path = {"/manager/api/v1/temp-files/{token}"}, consumes = {
      MediaType.APPLICATION_OCTET_STREAM_VALUE,
      "application/x-zip-compressed",
      "application/zip"
  }, method = RequestMethod.PUT)
  @ResponseStatus(code = HttpStatus.NO_CONTENT)
  public Mono<Void> upload(@PathVariable("token") String token, @RequestBody Flux<DataBuffer> dataBufferFlux) {
    // Hands the raw buffer stream to the inherited three-argument upload with true as fromApi, the
    // same flag that the API download and delete routes pass.
    return upload(token, dataBufferFlux, true);
  }
}
