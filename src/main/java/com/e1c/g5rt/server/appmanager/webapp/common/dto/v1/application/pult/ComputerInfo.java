/*
 * Immutable JSON payload describing the computer an application runs on, filled by
 * PultStatisticsMapper.toComputerInfo, which passes the system as the string value taken from the
 * domain object. The constructor stores the six values as given and the getters return them; the
 * @JsonProperty names on the fields set the JSON keys, so the 64-bit flag is written as is64.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Информация о компьюторе, где запущено приложение.
 */
public final class ComputerInfo {
  // имя компьютера
  @JsonProperty("computerName")
  private final String computerName;
  
  // версия операционной системы
  @JsonProperty("osVersion")
  private final String osVersion;
  
  // размер оперативной памяти
  @JsonProperty("ramMbs")
  private final Integer ramMbs;
  
  // количество процессорных ядер
  @JsonProperty("cpuCores")
  private final Integer cpuCores;
  
  // имя операционной системы
  @JsonProperty("system")
  private final String system;
  
  // архитектура операционной системы
  @JsonProperty("is64")
  private final boolean is64Bit;

  /**
   * Stores the arguments without checks. ramMbs and cpuCores are boxed Integer, so a null is
   * accepted and serialized as null.
   */
  public ComputerInfo(
      String computerName,
      String osVersion,
      Integer ramMbs,
      Integer cpuCores,
      String system,
      boolean is64Bit) {
    this.computerName = computerName;
    this.osVersion = osVersion;
    this.ramMbs = ramMbs;
    this.cpuCores = cpuCores;
    this.system = system;
    this.is64Bit = is64Bit;
  }

  public String getComputerName() {
    return computerName;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public Integer getRamMbs() {
    return ramMbs;
  }

  public Integer getCpuCores() {
    return cpuCores;
  }

  public String getSystem() {
    return system;
  }

  public boolean isIs64Bit() {
    return is64Bit;
  }
}
