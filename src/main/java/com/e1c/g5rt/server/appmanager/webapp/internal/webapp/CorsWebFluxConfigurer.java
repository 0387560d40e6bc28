/*
 * Opens CORS for every path under /manager/ to any origin, method and header, with credentials
 * disabled.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import org.springframework.stereotype.Component;
import org.springframework.web.reactive.config.CorsRegistry;
import org.springframework.web.reactive.config.WebFluxConfigurer;

/**
 * Provides CORS support for webflux.
 */
@Component("ApplicationManager.CorsWebFluxConfigurer")
class CorsWebFluxConfigurer implements WebFluxConfigurer {

	/**
	 * Browsers may cache preflight responses for 86,400 seconds, which is 24 hours.
	 */
	private static final long MAX_AGE_SECONDS = 86_400L;

	@Override
	public void addCorsMappings(CorsRegistry registry) {
		// The "*" wildcard is given as an origin pattern rather than as an allowed origin, and
		// credentials stay off.
		registry.addMapping("/manager/**")
				.allowedOriginPatterns("*")
				.allowCredentials(false)
				.maxAge(MAX_AGE_SECONDS)
				.allowedMethods("*")
				.allowedHeaders("*");
	}
}
