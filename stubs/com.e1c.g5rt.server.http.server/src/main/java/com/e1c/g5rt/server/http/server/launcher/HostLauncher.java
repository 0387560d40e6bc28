/*
 * Stand-in for the outside host server: starts the Spring context of the packages under com.e1c
 * and serves it with WebFlux on Reactor Netty at the root path, on the port of its settings.
 */
package com.e1c.g5rt.server.http.server.launcher;

import com.e1c.g5rt.server.http.server.webapps.WebAppDescriptor;
import com.e1c.g5rt.server.http.server.webapps.WebAppStartedEvent;
import com.e1c.g5rt.server.http.server.webapps.WebApplication;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;

@SpringBootApplication(scanBasePackages = "com.e1c")
public class HostLauncher {
    private static final Logger LOGGER = LoggerFactory.getLogger(HostLauncher.class);

    private final List<WebApplication> webApplications;

    public HostLauncher(List<WebApplication> webApplications) {
        this.webApplications = webApplications;
    }

    public static void main(String[] args) {
        SpringApplication.run(HostLauncher.class, args);
    }

    @EventListener(ApplicationReadyEvent.class)
    public void logWebApplications() {
        for (WebApplication webApplication : webApplications) {
            WebAppDescriptor descriptor = webApplication.createWebAppDescriptor();
            LOGGER.info("Web application \"{}\" (name \"{}\", session scope \"{}\") is served", descriptor.getId(),
                    descriptor.getName(), descriptor.getSessionScope());
        }
    }

    @EventListener
    public void logStarted(WebAppStartedEvent event) {
        LOGGER.info("Web application \"{}\" has started", event.getName());
    }
}
