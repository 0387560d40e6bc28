/*
 * Checks whether the object storage described in a JSON request body is available, and returns the
 * boolean outcome wrapped in a StorageAvailability DTO. The body is first passed through the
 * inherited validate method under the name "validate". It is then converted to storage settings
 * under a fresh random UUID and handed to the object store's availability check.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.storage;

import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.ApplicationStorageSettings;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.StorageAvailability;
import com.e1c.g5rt.server.service.objectstore.api.ObjectStoreService;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Реализует валидацию настроек объектного хранилища.
 */
@Controller("AppManager.Storage.v1.StorageSettingsValidateController")
@ConditionalOnProperty(name = "appmanager.controller.v1.storage.validate.override", matchIfMissing = true, havingValue = "false")
public final class StorageSettingsValidateController extends AbstractAppManagerController {

  /**
   * Performs the availability check on the converted settings and yields the boolean that the
   * response reports.
   */
  @Autowired
  private ObjectStoreService objectStore;

  @ResponseBody
  @RequestMapping(
      path = {"/manager/api/v1/storages/validate"},
      method = RequestMethod.POST,
      consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE
  )
  public Mono<StorageAvailability> validate(
      final ServerWebExchange exchange,
      @RequestBody final Mono<ApplicationStorageSettings> storageSettings
  ) {
    // Because subscribeOn is placed on the source, reading the body and every map step run on the
    // inherited scheduler. A new UUID is generated per request, so two calls never pass settings
    // with the same id.
    return storageSettings
        .subscribeOn(scheduler)
        .map((ApplicationStorageSettings s) -> validate(s, "validate"))
        .map(s -> objectStore.checkAvailability(s.toStorageSettings(UUID.randomUUID())))
        .map(b -> new StorageAvailability(b))
        .flatMap(Mono::just);
  }
}
