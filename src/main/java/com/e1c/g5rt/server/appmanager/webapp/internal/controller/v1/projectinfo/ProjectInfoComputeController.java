/*
 * Serves one POST route that turns a project archive token into project information, in two modes
 * chosen by the Prefer header. Both handlers read the token from the JSON body and start the same
 * service computation. The plain handler waits for the returned Operation to finish and maps its
 * ProjectInfo to a DTO. The handler matched by Prefer=respond-async answers at once with operation
 * links instead. The bean is created when appmanager.controller.v1.projectinfo.compute.override is
 * missing or equals false.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.projectinfo;

import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.e1c.g5rt.server.appmanager.app.api.projectinfo.ProjectInfoService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ConfigurationDescriptionDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ProjectInfoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ProjectInfoOperations;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.projectinfo.ProjectArchiveToken;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Реализует вычисление сведений о файле проекта приложения: синхронно или в виде асинхронной операции.
 */
@Controller("AppManager.ProjectInfo.v1.ProjectInfoController")
@ConditionalOnProperty(
    name = "appmanager.controller.v1.projectinfo.compute.override",
    matchIfMissing = true, havingValue = "false"
)
public class ProjectInfoComputeController extends AbstractAppManagerController {

  /**
   * Starts the computation for a token and returns an Operation, which is either awaited or
   * identified by its id.
   */
  @Autowired
  private ProjectInfoService projectInfoService;

  /**
   * Builds the response DTO from a finished ProjectInfo, using the current exchange as well.
   */
  @Autowired
  private ProjectInfoMapper responseConverter;

  /**
   * Handles requests without Prefer=respond-async, because Spring picks the mapping with the more
   * specific header condition when that header is present.
   */
  @ResponseBody
  @RequestMapping(path = {"/manager/api/v1/project-info/compute"}, method = RequestMethod.POST,
      consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  public Mono<ConfigurationDescriptionDto> compute(final ServerWebExchange exchange,
      @RequestBody final Mono<ProjectArchiveToken> archiveToken) {

    // Operation::toMono makes the response wait for the running operation's result, and
    // subscribeOn runs the chain on the inherited scheduler. An empty body yields an empty Mono,
    // so no computation is started.
    return archiveToken
        .map(token -> projectInfoService.computeProjectInfo(token.getToken()))
        .flatMap(Operation::toMono)
        .map((ProjectInfo projectInfo) -> responseConverter.toDto(projectInfo, exchange))
        .subscribeOn(scheduler);
  }

  /**
   * Answers 202 Accepted rather than 200, because the result does not exist yet when the response
   * is sent.
   */
  @ResponseBody
  @RequestMapping(path = {"/manager/api/v1/project-info/compute"}, method = RequestMethod.POST,
      consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE,
      headers = "Prefer=respond-async")
  @ResponseStatus(HttpStatus.ACCEPTED)
  public Mono<OperationLinks> computeAsync(final ServerWebExchange exchange,
      @RequestBody final Mono<ProjectArchiveToken> archiveToken) {

    // Starts the same operation but does not wait for it; the 202 response carries only links
    // built from the operation's id, which the client uses to poll for the result.
    return archiveToken
        .map(token -> projectInfoService.computeProjectInfo(token.getToken()))
        .map(Operation::getId)
        .map(ProjectInfoOperations::projectInfoOperationLinks)
        .subscribeOn(scheduler);
  }
}
