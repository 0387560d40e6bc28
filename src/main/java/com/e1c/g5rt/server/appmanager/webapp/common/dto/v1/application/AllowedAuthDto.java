/*
 * Describes one allowed authentication option for an application: a service type, an optional
 * service id and whether a second factor is required. Jackson builds it through the annotated
 * constructor and writes it back through the getters. Both directions use the same hyphenated
 * keys, held in the public constants so other code can refer to them.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AllowedAuthDto
{
	public static final String SERVICE_TYPE_PROPERTY = "service-type";
	public static final String SERVICE_ID_PROPERTY = "service-id";
	public static final String REQUIRE_SECOND_FACTOR_PROPERTY = "require-second-factor";
	
	private final String serviceType;
	@Nullable
	private final String serviceId;
	private final Boolean requireSecondFactor;
	
	@JsonCreator
	public AllowedAuthDto(
		@JsonProperty(value = SERVICE_TYPE_PROPERTY) String serviceType,
		@JsonProperty(value = SERVICE_ID_PROPERTY) @Nullable String serviceId,
		@JsonProperty(value = REQUIRE_SECOND_FACTOR_PROPERTY) Boolean requireSecondFactor)
	{
		this.serviceId = serviceId;
		this.serviceType = serviceType;
		this.requireSecondFactor = requireSecondFactor;
	}
	
	/**
	 * NON_NULL drops service-type from the output when it is null. service-id has no such rule, so
	 * a null id is written as an explicit null.
	 */
	@JsonGetter(value = SERVICE_TYPE_PROPERTY)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getServiceType()
	{
		return serviceType;
	}
	
	@JsonGetter(value = SERVICE_ID_PROPERTY)
	@Nullable
	public String getServiceId()
	{
		return serviceId;
	}
	
	/**
	 * A Boolean rather than a boolean keeps "not given" apart from false. With NON_NULL, a
	 * require-second-factor missing from the input stays missing in the output instead of turning
	 * into false.
	 */
	@JsonGetter(value = REQUIRE_SECOND_FACTOR_PROPERTY)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Boolean getRequireSecondFactor()
	{
		return requireSecondFactor;
	}
	
	@Override
	public String toString()
	{
		// Prints serviceId before serviceType, and each value is bracketed, e.g. AllowedAuthDto
		// [serviceId=[null], serviceType=[x], requireSecondFactor=[true]].
		final StringBuilder sb = new StringBuilder("AllowedAuthDto [");
		sb.append("serviceId=[").append(serviceId);
		sb.append("], serviceType=[").append(serviceType);
		sb.append("], requireSecondFactor=[").append(requireSecondFactor);
		sb.append("]]");
		return sb.toString();
	}
}
