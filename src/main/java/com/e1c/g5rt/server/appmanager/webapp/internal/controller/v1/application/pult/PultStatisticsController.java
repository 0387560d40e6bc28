/*
 * Exposes statistics from PultService over HTTP: metadata for one application, business statistics
 * for a period, and system information. Every handler moves its service call onto the inherited
 * scheduler and converts the results into DTOs through the injected PultStatisticsMapper. The two
 * get-business handlers share a path and method. Spring selects getBusinessAsync when the request
 * carries Prefer=respond-async and getBusiness otherwise. The synchronous variant waits for the
 * Operation and returns its statistics, while the asynchronous one answers 202 with links built
 * only from the operation id.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.pult;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.pult.PultBusinessInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.pult.PultMetadataInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.pult.PultService;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult.StatisticsPeriodInput;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult.PultMetadata;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult.PultStatisticsMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult.PultVersionInfo;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult.StatisticsPeriod;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult.ComputerInfo;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.OperationLinks;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation.ApplicationOperations;
import com.e1c.g5rt.server.operations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Mono;

/**
 * Контроллер статистики приложения.
 */
@Controller("AppManager.Application.Pult.v1.PultStatisticsController")
public class PultStatisticsController extends AbstractAppManagerController {

  /**
   * Source of statistics metadata, business-statistics operations and system information.
   */
  @Autowired
  private PultService pultService;

  /**
   * Converts statistics collections and system information into response DTOs for every handler
   * here.
   */
  @Autowired
  private PultStatisticsMapper pultMapper;

  /**
   * Получить метаданные статистики для приложения.
   *
   * @param applicationId идентификатор приложения.
   * @return метаданные статистики приложения.
   */
  @RequestMapping(value = "/manager/api/v1/applications/{applicationId}/pult/metadata", method = RequestMethod.GET,
      produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public Mono<PultVersionInfo> getPultMetadata(@PathVariable("applicationId") G5ApplicationId applicationId) {
    // Wrapping the id lets getMetadata run on scheduler at subscription. The result is then
    // reshaped by toMetadataDto.
    return Mono.just(applicationId)
        .subscribeOn(scheduler)
        .map(pultService::getMetadata)
        .map(this::toMetadataDto);
  }

  /**
   * Получить информацию о приложении для заданного периода.
   *
   * @param applicationId идентификатор приложения.
   * @return статистика приложения и метаданные статистики.
   */
  @RequestMapping(value = "/manager/api/v1/applications/{applicationId}/pult/get-business",
      method = RequestMethod.POST,
      consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public Mono<StatisticsPeriod> getBusiness(@PathVariable(value = "applicationId") G5ApplicationId applicationId,
      @RequestBody Mono<StatisticsPeriodInput> periodInput) {
    // subscribeOn places the body read and the service call on scheduler. Operation::toMono then
    // waits for the started operation, so the response is written only once statistics for the
    // requested start and end are available.
    return periodInput.subscribeOn(scheduler)
        //вызываем операцию сервиса
        .map(period -> pultService.getBusiness(
            applicationId,
            period.getStart(),
            period.getEnd()
        ))
        //не асинхронный вызов
        .flatMap(Operation::toMono)
        .map(this::toBusinessDto);
  }

  /**
   * Вызвать (асинхронно) операцию получения статистики по приложению.
   *
   * @param applicationId идентификатор приложения.
   * @return ссылка на запущенную операцию на получение статистики по приложению.
   */
  @RequestMapping(
      value = "/manager/api/v1/applications/{applicationId}/pult/get-business",
      method = RequestMethod.POST,
      consumes = MediaType.APPLICATION_JSON_VALUE,
      headers = "Prefer=respond-async"
  )
  @ResponseBody
  @ResponseStatus(HttpStatus.ACCEPTED)
  public Mono<OperationLinks> getBusinessAsync(@PathVariable(value = "applicationId") G5ApplicationId applicationId,
      @RequestBody Mono<StatisticsPeriodInput> periodInput) {
    // Starts the same service operation but does not wait for it. Only its id is kept and turned
    // into operation links, and 202 tells the client the work continues after the response.
    return periodInput.subscribeOn(scheduler)
        //вызываем операцию сервиса
        .map(period -> pultService.getBusiness(
            applicationId,
            period.getStart(),
            period.getEnd()
        ))
        //преобразуем операцию в ссылки
        .map(Operation::getId)
        //преобразуем ссылки приложения в dto
        .map(ApplicationOperations::applicationOperationLinks);
  }

  /**
   * Takes no application id; returns PultService system information mapped to ComputerInfo.
   */
  @RequestMapping(value = "/manager/api/v1/pult/system-info", method = RequestMethod.GET,
      produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public Mono<ComputerInfo> getSystemInfo() {
    // fromCallable defers getSystemInfo to subscription, so it runs on scheduler, and anything it
    // throws becomes an error signal.
    return Mono.fromCallable(pultService::getSystemInfo)
        .subscribeOn(scheduler)
        .map(pultMapper::toComputerInfo);
  }

  /**
   * Keeps the version as given and wraps the converted statistics in PultMetadata.
   */
  private PultVersionInfo toMetadataDto(PultMetadataInfo metadataInfo) {
    return new PultVersionInfo(
        metadataInfo.version(),
        new PultMetadata(pultMapper.convertStatistics(metadataInfo.statistics())));
  }

  /**
   * Takes the period start and end from the service result, not from the request, and pairs them
   * with the converted statistics.
   */
  private StatisticsPeriod toBusinessDto(PultBusinessInfo businessInfo) {
    return new StatisticsPeriod(
        businessInfo.start(),
        businessInfo.end(),
        new PultMetadata(pultMapper.convertStatistics(businessInfo.statistics()))
    );
  }
}
