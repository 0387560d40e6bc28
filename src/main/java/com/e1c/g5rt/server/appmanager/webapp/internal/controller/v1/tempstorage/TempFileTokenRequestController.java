/*
 * Issues a token for a later temp-file upload. The JSON body describing the file is checked by the
 * inherited validate method under the name "request" and turned into a TempFileTokenRequest. Temp
 * storage then issues a token for it, and the token goes back as a string in a TempStorageToken.
 * Any failure in the chain is translated by TempStorageErrorMapper.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.tempstorage.TempStorageToken;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.tempstorage.UploadFileInfo;
import com.e1c.g5rt.tempstorage.app.api.ITempStorage;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;
import com.e1c.g5rt.tempstorage.app.api.TempFileTokenRequest;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import reactor.core.publisher.Mono;

@Controller("AppManager.TempStorage.TempFileTokenRequestController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.tempstorage.request.override",
    matchIfMissing = true, havingValue = "false"
)
public class TempFileTokenRequestController extends AbstractAppManagerController {

  /**
   * Set once by the constructor.
   */
  private ITempStorage tempStorage;

  /**
   * Receives temp storage by constructor injection, while the other temp-file controllers use
   * field injection.
   */
  @Autowired
  TempFileTokenRequestController(ITempStorage tempStorage) {
    this.tempStorage = tempStorage;
  }

  @ResponseBody
  @RequestMapping(path = {"/manager/api/v1/temp-files/"}, method = RequestMethod.POST,
      consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  public Mono<TempStorageToken> requestToken(@RequestBody Mono<UploadFileInfo> uploadInfo) {
    // publishOn moves validation, conversion and requestToken onto the inherited scheduler, while
    // the body is read where it arrives. An empty body yields an empty Mono, so no token is
    // requested.
    return uploadInfo
        .publishOn(scheduler)
        .map(ui -> validate(ui, "request"))
        .map(this::toRequest)
        .map(tempStorage::requestToken)
        .map(this::toDto)
        .onErrorMap(TempStorageErrorMapper.INSTANCE);
  }

  @Nonnull
  private TempStorageToken toDto(@Nonnull TempFileToken token) {
    // Clients receive the token's toString form, which is the string the download and delete
    // routes turn back into a token with TempFileToken.create.
    return new TempStorageToken(token.toString());
  }

  @Nonnull
  private TempFileTokenRequest toRequest(UploadFileInfo uploadInfo) {
    // Copies name, size and SHA-256 unchanged, and converts the lifetime from whole seconds to a
    // Duration; for example, tokenLifetimeSec 3600 becomes one hour.
    return TempFileTokenRequest.builder()
        .setFileName(uploadInfo.getFileName())
        .setSize(uploadInfo.getSize())
        .setSha256(uploadInfo.getSha256())
        .setTokenLifetime(Duration.ofSeconds(uploadInfo.getTokenLifetimeSec().longValue()))
        .build();
  }
}
