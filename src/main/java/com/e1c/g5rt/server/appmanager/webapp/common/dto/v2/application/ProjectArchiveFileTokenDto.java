/*
 * Immutable holder for a project archive file token read from the JSON field
 * project-archive-file-token; the token may be null, for example when that field is absent.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ProjectArchiveFileTokenDto {

	@Nullable
	private final String projectArchiveFileToken;

	@JsonCreator
	public ProjectArchiveFileTokenDto(@JsonProperty("project-archive-file-token") @Nullable String projectArchiveFileToken) //
	{
		this.projectArchiveFileToken = projectArchiveFileToken;
	}

	@Nullable
	public String getProjectArchiveFileToken() {
		return projectArchiveFileToken;
	}

}
