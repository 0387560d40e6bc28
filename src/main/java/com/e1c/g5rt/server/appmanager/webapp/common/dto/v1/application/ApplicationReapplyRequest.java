package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Applies a project again: the token of the project archive, none for the application's current
 * project, and whether the application starts afterwards.
 */
public class ApplicationReapplyRequest {

	/**
	 * Null when "project-archive-file-token" is absent from the body.
	 */
	@Nullable
	private final String projectArchiveFileToken;
	/**
	 * Boxed, so an absent "auto-start" stays null and can be told apart from an explicit false.
	 */
	@Nullable
	private final Boolean autoStart;

	@JsonCreator
	public ApplicationReapplyRequest(
			@JsonProperty("project-archive-file-token") @Nullable String projectArchiveFileToken,
			@JsonProperty("auto-start") @Nullable Boolean autoStart) {
		this.projectArchiveFileToken = projectArchiveFileToken;
		this.autoStart = autoStart;
	}

	@Nullable
	public String getProjectArchiveFileToken() {
		return projectArchiveFileToken;
	}

	@Nullable
	public Boolean getAutoStart() {
		return autoStart;
	}
}
