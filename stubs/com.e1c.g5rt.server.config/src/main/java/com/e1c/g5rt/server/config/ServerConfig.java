/* Stand-in for the outside server configuration: the settings under "server". */
package com.e1c.g5rt.server.config;

public class ServerConfig {
    private int activeEndpointWorkerThreadsCount = 16;

    public int getActiveEndpointWorkerThreadsCount() {
        return activeEndpointWorkerThreadsCount;
    }

    public void setActiveEndpointWorkerThreadsCount(int activeEndpointWorkerThreadsCount) {
        this.activeEndpointWorkerThreadsCount = activeEndpointWorkerThreadsCount;
    }
}
