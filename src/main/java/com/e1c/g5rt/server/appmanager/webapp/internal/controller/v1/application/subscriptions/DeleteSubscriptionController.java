/*
 * Deletes a notification subscription by its string id and answers 204 with no body. Unlike the
 * storage controllers it extends no base class. It injects the named WebFlux scheduler itself and
 * runs the service call there.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.subscriptions;

import com.e1c.g5rt.server.appmanager.app.api.application.SubscriptionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Scheduler;

/**
 * REST-контроллер для удаления подписки на уведомления.
 */
@Controller("AppManager.Application.Subscription.v1.DeleteSubscriptionController")
public class DeleteSubscriptionController {

  @Autowired
  private SubscriptionService subscriptionService;

  /**
   * Same qualified scheduler bean as the other subscription controllers use.
   */
  @Autowired
  @Qualifier("AppmanagerWebFluxScheduler")
  private Scheduler scheduler;

  /**
   * Удаление подписки на уведомления.
   *
   * @param subscriptionId уникальный идентификатор подписки.
   */
  @RequestMapping(path = "/manager/api/v1/applications/subscriptions/{subscriptionId}",
      method = RequestMethod.DELETE)
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public Mono<Void> deleteSubscription(@PathVariable("subscriptionId") String subscriptionId) {
    // The id passes through map only so that delete runs on scheduler as a side effect. The final
    // flatMap discards it. An exception from delete reaches the client as an error instead of 204.
    return Mono.just(subscriptionId)
        .subscribeOn(scheduler)
        .map(id -> {
          subscriptionService.delete(id);
          return id;
        })
        .flatMap(__ -> Mono.empty());
  }
}
