// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the machine that the manager runs on.
package com.e1c.g5rt.server.appmanager.app.api.application.pult;

/** The computer's name, its operating system, memory and processor cores. */
public final class PultComputerInfo {
    private final String computerName;
    private final String osVersion;
    private final Integer ramMbs;
    private final Integer cpuCores;
    private final PultSystemType system;
    private final boolean is64Bit;

    public PultComputerInfo(String computerName, String osVersion, Integer ramMbs, Integer cpuCores,
            PultSystemType system, boolean is64Bit) {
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

    public PultSystemType getSystem() {
        return system;
    }

    public boolean is64Bit() {
        return is64Bit;
    }
}
