/*
 * Registers the application manager as a web application. It supplies the application's descriptor
 * and publishes start and stop events for it in the InfrastructureComponents-Serve lifecycle
 * group. The bean exists only when appmanager.webapp.override is "false" or is not set.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.g5rt.server.http.server.webapps.WebAppDescriptor;
import com.e1c.g5rt.server.http.server.webapps.WebAppStartedEvent;
import com.e1c.g5rt.server.http.server.webapps.WebAppStoppedEvent;
import com.e1c.g5rt.server.http.server.webapps.WebApplication;
import com.e1c.g5rt.server.instance.lifecycle.LifecycleLogs;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * A web-application description.
 */
@ConditionalOnProperty(name = "appmanager.webapp.override", matchIfMissing = true, havingValue = "false")
@Component("AppManager.ApplicationManagerWebApp")
public class ApplicationManagerWebApp implements WebApplication {

	/**
	 * An identifier of application-manager web application.
	 */
	public static final String id = "manager";

	/**
	 * Used as the name in the descriptor and in the start and stop events; it has the same value
	 * as id.
	 */
	public static final String MANAGER_NAME = "manager";

	/**
	 * Session scope name set on the descriptor.
	 */
	static final String SESSION_SCOPE = "session";

	@Autowired
	private ApplicationEventPublisher eventPublisher;

	/**
	 * Runs on activation in the Serve group and announces the manager application with a
	 * WebAppStartedEvent.
	 */
	@Activate
	@LifecycleGroup("InfrastructureComponents-Serve")
	void publishStartEvent() {
		eventPublisher.publishEvent(new WebAppStartedEvent(this, MANAGER_NAME));
		LifecycleLogs.LOGGER.debug("\"{}\" application start event has been published.", MANAGER_NAME);
	}

	/**
	 * Counterpart of publishStartEvent, run on deactivation, which sends a WebAppStoppedEvent.
	 */
	@Deactivate
	@LifecycleGroup("InfrastructureComponents-Serve")
	void publishStopEvent() {
		eventPublisher.publishEvent(new WebAppStoppedEvent(this, MANAGER_NAME));
		LifecycleLogs.LOGGER.debug("\"{}\" application stop event has been published.", MANAGER_NAME);
	}

	@Nonnull
	@Override
	public WebAppDescriptor createWebAppDescriptor() {
		// id becomes the descriptor's identifier and MANAGER_NAME becomes its name.
		return WebAppDescriptor.builder(id)
				.name(MANAGER_NAME)
				.sessionScope(SESSION_SCOPE)
				.build();
	}
}
