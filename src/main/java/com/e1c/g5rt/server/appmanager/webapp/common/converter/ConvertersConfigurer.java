/*
 * Registers the two string converters with Spring WebFlux's formatter registry, so request values
 * can bind directly to G5ApplicationId and ETag parameters instead of arriving as raw text.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.converter;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;

import org.springframework.format.FormatterRegistry;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.config.WebFluxConfigurer;

@Component("AppManager.AppmanagerConvertersConfigurer")
class ConvertersConfigurer
	implements WebFluxConfigurer
{
	@Override
	public void addFormatters(FormatterRegistry registry)
	{
		registry.addConverter(String.class, G5ApplicationId.class, new G5ApplicationIdConverter());
		registry.addConverter(String.class, ETag.class, new ETagConverter());
	}
}
