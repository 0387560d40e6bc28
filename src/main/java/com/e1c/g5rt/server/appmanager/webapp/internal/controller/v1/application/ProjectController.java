package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ConfigurationDescriptionDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ProjectInfoMapper;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Active unless the override property is set to a value other than "false"; absent property keeps
 * it enabled.
 */
@Controller("AppManager.Application.v1.ApplicationProjectController")
@ConditionalOnProperty(name = "appmanager.controller.v1.application.project.override",
    matchIfMissing = true,
    havingValue = "false"
)
@SuppressWarnings("unused")
public class ProjectController extends AbstractAppManagerController {

  /**
   * Both publishOn and subscribeOn use the same scheduler, so the service call and the mapping
   * both run off the request thread.
   */
  @Autowired
  private ApplicationService applicationService;

  @Autowired
  private ProjectInfoMapper projectMapper;

  /**
   * Returns the project of the application as JSON; the mapper receives the exchange so the DTO
   * can be built from request data.
   */
  @RequestMapping(
      path = "/manager/api/v1/applications/{applicationId}/project",
      method = RequestMethod.GET,
      produces = "application/json"
  )
  @ResponseBody
  public Mono<ConfigurationDescriptionDto> getProject(
      @PathVariable("applicationId") G5ApplicationId id,
      ServerWebExchange exchange
  ) {
    //@formatter:off
    return Mono.just(exchange).publishOn(scheduler)
        .map(ex -> applicationService.getProject(id))
        .flatMap(Operation::toMono)
        .map(info -> projectMapper.toDto(info, exchange))
        .subscribeOn(scheduler);
    //@formatter:on
  }
}
