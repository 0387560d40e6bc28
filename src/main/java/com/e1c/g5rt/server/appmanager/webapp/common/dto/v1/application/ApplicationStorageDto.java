/*
 * Read model of one storage bound to an application, holding its settings, status, priority and
 * rules, built by Jackson with unknown JSON keys ignored.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.ApplicationStorageSettings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ApplicationStorageDto
{
	private final ApplicationStorageSettings settings;
	private final ApplicationStorageStatusDto status;
	private final Integer priority;
	private final StorageRulesDto rules;

	@JsonCreator
	public ApplicationStorageDto(
			@JsonProperty(value = "settings") ApplicationStorageSettings settings,
			@JsonProperty(value = "status") String status,
			@JsonProperty(value = "priority") Integer priority,
			@JsonProperty(value = "rules") StorageRulesDto rules)
	{
		this.settings = settings;
		// Status arrives as text and is parsed here. A missing or blank status becomes ENABLED,
		// "for-delete" gives FOR_DELETE, and unmatched text throws, which makes deserialization
		// fail.
		this.status = ApplicationStorageStatusDto.fromValue(status);
		this.priority = priority;
		this.rules = rules;
	}

	public ApplicationStorageSettings getSettings()
	{
		return settings;
	}

	public ApplicationStorageStatusDto getStatus()
	{
		return status;
	}

	@Nullable
	public Integer getPriority()
	{
		return priority;
	}

	public StorageRulesDto getRules()
	{
		return rules;
	}
}
