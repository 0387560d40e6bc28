/*
 * JSON request body holding the token got for a previously uploaded project archive. Jackson fills
 * it through the annotated constructor, and the token is null when the property is absent.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationPrepareApplyRequest {
	@JsonCreator
	public ApplicationPrepareApplyRequest(
			@JsonProperty("project-archive-file-token") @Nullable String projectArchiveFileToken) {
		this.projectArchiveFileToken = projectArchiveFileToken;
	}

	/**
	 * @return project archive file token, which was got for uploaded file.
	 */
	@Nullable
	public String getProjectArchiveFileToken() {
		return projectArchiveFileToken;
	}

	@Nullable
	private final String projectArchiveFileToken;
}
