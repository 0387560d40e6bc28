/*
 * Registers a receiver for notifications from a JSON subscription request and returns the
 * resulting notification as a DTO. The request is validated first, before any work is handed to
 * scheduler. After that, mapping to a domain request, the service's subscribe call and conversion
 * through EventMapper run on the named scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.subscriptions;

import com.e1c.g5rt.server.appmanager.app.api.application.SubscriptionService;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions.EventMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions.NotificationDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions.SubscriptionRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions.SubscriptionRequestMapper;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.api.ValidationRule;
import com.e1c.g5rt.server.validation.api.Validator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Scheduler;

/**
 * REST-контроллер для подключения сервера для приема уведомлений.
 */
@Controller("AppManager.Application.Subscription.v1.SubscribeController")
public class SubscribeController {

  /**
   * Performs the subscription and returns the value that EventMapper turns into the response.
   */
  @Autowired
  private SubscriptionService subscriptionService;

  /**
   * Checks the incoming request DTO before it is mapped or sent to the service.
   */
  @Autowired
  private Validator validator;

  @Autowired
  @Qualifier("AppmanagerWebFluxScheduler")
  private Scheduler scheduler;

  /**
   * Подписка на уведомления.
   *
   * @param subscriptionRequest запрос на подключение серваера для приема уведомлений.
   * @return информация о подключеном приложении.
   */
  @RequestMapping(path = "/manager/api/v1/applications/subscriptions",
      method = RequestMethod.POST,
      consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE
  )
  @ResponseBody
  public Mono<NotificationDto> subscribe(@RequestBody Mono<SubscriptionRequestDto> subscriptionRequest) {
    // publishOn affects only the operators after it. validateSubscription runs on whatever thread
    // emits the decoded body, and everything from mapping onward runs on scheduler.
    return subscriptionRequest
        .map(this::validateSubscription)
        .publishOn(scheduler)
        .map(SubscriptionRequestMapper::toDomainRequest)
        .map(subscriptionService::subscribe)
        .map(EventMapper::toNotificationDto)
        ;
  }

  private SubscriptionRequestDto validateSubscription(SubscriptionRequestDto dto) {
    // Validates the DTO under the name subscribe with REQUEST_RULE, using its runtime class as the
    // type. Any result of validate is not used, so only an exception thrown from it can stop the
    // chain.
    validator.validate(ValidationRequestBuilder.of(dto)
        .withType(dto.getClass())
        .withName("subscribe")
        .withRule(ValidationRule.REQUEST_RULE)
        .build());

    // Returns the same instance so the method fits map in the reactive chain.
    return dto;
  }
}
