/*
 * Immutable response body holding a single flag, which Jackson writes and reads under the JSON
 * name dynamic-update-possible. Equality, hashing and the string form all depend on that flag
 * alone.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class PrepareApplyApplicationProjectResponseDto {

	private final boolean dynamicUpdatePossible;

	/**
	 * The constructor is package-private, so code outside this package cannot call it, while
	 * Jackson reaches it through the creator annotation.
	 */
	@JsonCreator
	PrepareApplyApplicationProjectResponseDto( //
			@JsonProperty("dynamic-update-possible") boolean dynamicUpdatePossible) {
		this.dynamicUpdatePossible = dynamicUpdatePossible;
	}

	@JsonGetter("dynamic-update-possible")
	public boolean getDynamicUpdatePossible() {
		return dynamicUpdatePossible;
	}

	@Override
	public int hashCode() {
		return Objects.hash(dynamicUpdatePossible);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The instanceof test is also false for null, so no separate null check is needed.
		if (!(obj instanceof PrepareApplyApplicationProjectResponseDto))
			return false;

		PrepareApplyApplicationProjectResponseDto other = (PrepareApplyApplicationProjectResponseDto) obj;

		return dynamicUpdatePossible == other.dynamicUpdatePossible;
	}

	@Override
	public String toString() {
		return "PrepareApplyApplicationProjectResponseDto [dynamicUpdatePossible=[" + dynamicUpdatePossible + "]]";
	}

}
