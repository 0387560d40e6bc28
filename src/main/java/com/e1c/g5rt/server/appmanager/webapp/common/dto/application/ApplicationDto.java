/*
 * Immutable JSON view of one application, built entirely in the constructor from an
 * ApplicationInfo and then read by Jackson through the @JsonGetter methods, which fix the
 * hyphenated property names. Values taken from ApplicationSettings fall back to empty strings,
 * false or null when no settings are present. State, user-list and error values come straight from
 * the info and the caller. Debugging and allowed-auth data are filled only for
 * DefaultApplicationSettings. The create factory passes its arguments unchanged to the
 * constructor.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationState;
import com.e1c.g5rt.app.manager.domain.application.DefaultApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.read.ApplicationInfo;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.AllowedAuthDto;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public final class ApplicationDto
{
	public static ApplicationDto create(String baseUri, ApplicationInfo applicationInfo, @Nullable String localizedError)
	{
		return new ApplicationDto(baseUri, applicationInfo, localizedError);
	}

	@Nullable
	private final String error;

	@Nullable
	private final TimeZoneInfo appInfo;

	private final String publicationUri;
	private final String applicationId;
	private final String databaseType;
	private final String autostartingProcesses;
	private final String autostartingScheduledJobs;
	private final String autostartingEsb;
	private final boolean developmentMode;
	private final String displayName;
	private final String description;
	private final String defaultLocale;
	private final String url;
	private final String applicationState;
	private final String dataState;
	private final String projectState;
	private final List<UUID> userLists;

	@Nullable
	private final UUID defaultUserList;

	private final boolean debugging;

	@Nullable
	private final List<AllowedAuthDto> allowedAuths;

	ApplicationDto(String baseUri, ApplicationInfo applicationInfo, @Nullable String localizedError)
	{
		ApplicationState state = applicationInfo.getApplicationState();
		ApplicationSettings applicationSettings = applicationInfo.getApplicationSettings();

		if (baseUri == null || baseUri.isEmpty())
		{
			throw new IllegalArgumentException("baseUri must not be null or empty");
		}

		this.error = localizedError;
		// The time zone is wrapped even when settings are absent, so app-info is always an object,
		// holding an empty time-zone id in that case.
		this.appInfo = new TimeZoneInfo(applicationSettings == null
			? ""
			: applicationSettings.timeZone().getId());
		this.publicationUri = applicationSettings == null ? "" : applicationSettings.publicationUri();
		this.applicationId = applicationSettings == null
			? ""
			: applicationSettings.applicationId().serializeToString();

		this.databaseType = applicationSettings == null
			? ""
			: applicationSettings.database().databaseType().getId();

		// The combined flag is enable only when both scheduled-job and ESB autostart are on. For
		// example, jobs true and ESB false gives disable.
		this.autostartingProcesses = applicationSettings == null ? ""
			: AutostartFlags.toValue(
				applicationSettings.autostartingScheduledJobsEnabled() && applicationSettings.autostartingEsbEnabled());

		this.autostartingScheduledJobs = applicationSettings == null
			? ""
			: AutostartFlags.toValue(applicationSettings.autostartingScheduledJobsEnabled());

		this.autostartingEsb = applicationSettings == null
			? ""
			: AutostartFlags.toValue(applicationSettings.autostartingEsbEnabled());

		// Without settings, development mode reads as false rather than being left out.
		this.developmentMode = applicationSettings != null && applicationSettings.isDevelopmentMode();
		this.displayName = applicationSettings == null ? "" : applicationSettings.displayName();
		this.description = applicationSettings == null ? "" : applicationSettings.description();
		// Unlike its neighbours, this field falls back to null, so default-locale is left out of
		// the JSON when there are no settings.
		this.defaultLocale = applicationSettings == null ? null : applicationSettings.defaultLocale();
		// The publication URI is URL-encoded in UTF-8 form encoding, so baseUri /api with
		// publication URI my app gives /api/applications/my+app.
		this.url = applicationSettings == null ? ""
			: baseUri + "/applications/" + URLEncoder.encode(applicationSettings.publicationUri(), StandardCharsets.UTF_8);

		// These enum names are read without a null check, so ApplicationInfo must supply the
		// application state, data state and project state.
		this.applicationState = state.getState().name();
		this.dataState = applicationInfo.getApplicationDataState().name();
		this.projectState = applicationInfo.getApplicationProjectState().name();
		this.userLists = applicationInfo.getUserLists();
		this.defaultUserList = applicationInfo.getDefaultUserList();

		// instanceof is false for null settings, so missing settings and settings of any other
		// type both give debugging false and allowedAuths null.
		boolean isDefaultSettings = applicationSettings instanceof DefaultApplicationSettings;
		this.debugging = isDefaultSettings
			&& ((DefaultApplicationSettings) applicationSettings).isDebugEnabled();

		// Null here, rather than an empty list, means the settings were not
		// DefaultApplicationSettings. An empty list means they were, but listed no entries.
		this.allowedAuths = isDefaultSettings
			? AllowedAuthMapper.toDtoList(((DefaultApplicationSettings) applicationSettings).allowedAuths())
			: null;
	}

	@JsonGetter("publication-uri")
	String getPublicationUri()
	{
		return publicationUri;
	}

	@JsonGetter("application-id")
	String getApplicationId()
	{
		return applicationId;
	}

	@JsonGetter("database-type")
	String getDatabaseType()
	{
		return databaseType;
	}

	@JsonGetter("autostarting-processes")
	public String getAutostartingProcesses()
	{
		return autostartingProcesses;
	}

	@JsonGetter("autostarting-scheduled-jobs")
	public String getAutostartingScheduledJobs()
	{
		return autostartingScheduledJobs;
	}

	@JsonGetter("autostarting-esb")
	public String getAutostartingEsb()
	{
		return autostartingEsb;
	}

	@JsonGetter("development-mode")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	boolean isDevelopmentMode()
	{
		return developmentMode;
	}

	/**
	 * Null when the caller passed no localized error message.
	 */
	@JsonGetter("error")
	@Nullable
	String getError()
	{
		return error;
	}

	@JsonGetter("app-info")
	@Nullable
	TimeZoneInfo getAppInfo()
	{
		return appInfo;
	}

	@JsonGetter("display-name")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@Nullable
	String getDisplayName()
	{
		return displayName;
	}

	@JsonGetter("default-locale")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@Nullable
	String getDefaultLocale()
	{
		return defaultLocale;
	}

	@JsonGetter("description")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@Nullable
	String getDescription()
	{
		return description;
	}

	@JsonGetter("url")
	String getUrl()
	{
		return url;
	}

	@JsonGetter("application-state")
	String getApplicationState()
	{
		return applicationState;
	}

	@JsonGetter("data-state")
	String getDataState()
	{
		return dataState;
	}

	@JsonGetter("project-state")
	String getProjectState()
	{
		return projectState;
	}

	@JsonGetter("user-lists")
	@Nullable
	public List<UUID> getUserLists()
	{
		return userLists;
	}

	@JsonGetter("default-user-list")
	@Nullable
	public UUID getDefaultUserList()
	{
		return defaultUserList;
	}

	@JsonGetter("debugging")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	boolean isDebugging()
	{
		return debugging;
	}

	@JsonGetter("allowed-auths")
	@Nullable
	public List<AllowedAuthDto> getAllowedAuths()
	{
		return allowedAuths;
	}
}
