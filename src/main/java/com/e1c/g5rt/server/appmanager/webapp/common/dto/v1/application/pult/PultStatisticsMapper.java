package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.app.api.application.pult.PultBusinessInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.pult.PultComputerInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.pult.PultMetricKey;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

/**
 * Registered under an explicit bean name so it does not clash with other mappers of the same
 * simple name.
 */
@Component("AppManager.PultStatisticsMapper")
public final class PultStatisticsMapper implements DtoMapper {
  @Nonnull
  @Override
  public Class<PultBusinessInfo> getDomainClass() {
    return PultBusinessInfo.class;
  }

  @Nonnull
  @Override
  public Set<DtoMapper.ApiVersion> getSupportedVersions() {
    return Set.of(DtoMapper.ApiVersion.v1);
  }

  /**
   * Maps the result of the business statistics operation when it is read through the operations
   * API, in the form that the synchronous call answers.
   */
  @Nonnull
  @Override
  public Object map(Object domainObj, ServerWebExchange exchange) {
    PultBusinessInfo businessInfo = (PultBusinessInfo) domainObj;
    return new StatisticsPeriod(businessInfo.start(), businessInfo.end(),
        new PultMetadata(convertStatistics(businessInfo.statistics())));
  }

  /**
   * Конвертирует статистику пульта из пакета app.api во внутрений dto.
   *
   * @param stat исходная статистика.
   * @return конвертированная статистика.
   */
  public Map<String, Map<String, BigDecimal>> convertStatistics(
      Map<PultMetricKey, Map<String, BigDecimal>> stat) {
    // Collectors.toMap throws IllegalStateException if two metric keys share the same getValue
    // string, and NullPointerException if an inner map is null.
    return stat.entrySet().stream()
      .collect(Collectors.toMap(element -> element.getKey().getValue(), Map.Entry::getValue));
  }

  /**
   * Метод конвертирует dto информации о компьюторе из пакета с реализацией пульта в внутрений
   * dto с той же самой информацией.
   *
   * @param data данные из пакета с реализацией пульта.
   * @return результирующий dto.
   */
  public ComputerInfo toComputerInfo(PultComputerInfo data) {
    // Argument order must match the ComputerInfo constructor; ramMbs and cpuCores are both
    // Integer, so swapping them would still compile.
    return new ComputerInfo(
      data.getComputerName(),
      data.getOsVersion(),
      data.getRamMbs(),
      data.getCpuCores(),
      data.getSystem().getValue(),
      data.is64Bit()
    );
  }
}
