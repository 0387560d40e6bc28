package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult;

import com.e1c.g5rt.server.appmanager.app.api.application.pult.PultComputerInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.pult.PultMetricKey;

import java.math.BigDecimal;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name so it does not clash with other mappers of the same
 * simple name.
 */
@Component("AppManager.PultStatisticsMapper")
public final class PultStatisticsMapper {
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
