/*
 * Returns every registered notification subscription as a JSON list. The service's subscriptions
 * are fetched on the named scheduler, and each one is mapped to SubscriptionInfoDto. The DTOs are
 * then collected into one list, which is empty when nothing is registered.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.subscriptions;

import com.e1c.g5rt.server.appmanager.app.api.application.SubscriptionService;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions.SubscriptionInfoDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions.SubscriptionInfoMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Scheduler;

/**
 * REST-контроллер для получения списка всех зарегистрированных блоков для приема уведомлений.
 */
@Controller("AppManager.Application.Subscription.v1.ListSubscriptionsController")
public class ListSubscriptionsController {

  /**
   * Only getSubscriptions is used here; the iterable it returns is flattened element by element
   * before mapping.
   */
  @Autowired
  private SubscriptionService subscriptionService;

  /**
   * Injected by qualifier because this controller has no base class that supplies a scheduler.
   */
  @Autowired
  @Qualifier("AppmanagerWebFluxScheduler")
  private Scheduler scheduler;

  /**
   * Получение списка подключенных приложений-слушателей уведомлений.
   *
   * @return Список всех подключеных приложений для обработки событий.
   */
  @RequestMapping(path = "/manager/api/v1/applications/subscriptions",
      method = RequestMethod.GET,
      produces = MediaType.APPLICATION_JSON_VALUE
  )
  @ResponseBody
  public Mono<List<SubscriptionInfoDto>> listSubscriptions() {
    // Mono.just(1) лишь запускает цепочку, чтобы обращение к сервису шло на scheduler
    return Mono.just(1).subscribeOn(scheduler).flatMapIterable(__ -> subscriptionService.getSubscriptions())
        .map(SubscriptionInfoMapper::toDto)
        .collectList();
  }
}
