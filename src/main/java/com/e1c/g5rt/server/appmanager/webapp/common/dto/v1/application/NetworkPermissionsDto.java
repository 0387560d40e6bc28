/*
 * JSON view of a network permission rule, given either as a whitelist or as a blacklist of
 * strings. Either list may be null, and a null list is left out of the written JSON.
 * NetworkPermissionsMapper converts it to and from the domain NetworkPermissions.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NetworkPermissionsDto {

	@JsonCreator
	public NetworkPermissionsDto(
			@JsonProperty("whitelist") @Nullable List<String> whitelist,
			@JsonProperty("blacklist") @Nullable List<String> blacklist) {
		this.whitelist = whitelist;
		this.blacklist = blacklist;
	}

	@JsonGetter("whitelist")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public List<String> getWhitelist() {
		return whitelist;
	}

	@JsonGetter("blacklist")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public List<String> getBlacklist() {
		return blacklist;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Renders text such as "NetworkPermissionsDto [whitelist=[[a, b]], blacklist=[null]]",
		// with each list's own brackets nested inside the added ones.
		sb.append("NetworkPermissionsDto [");
		sb.append("whitelist=[").append(whitelist).append(']');
		sb.append(", blacklist=[").append(blacklist).append(']');
		sb.append(']');
		return sb.toString();
	}

	@Nullable
	private final List<String> whitelist;
	@Nullable
	private final List<String> blacklist;
}
