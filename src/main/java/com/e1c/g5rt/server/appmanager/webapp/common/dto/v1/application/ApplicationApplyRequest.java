/*
 * Immutable JSON request body that Jackson builds through the annotated constructor. It carries
 * whether a safepoint is made before applying, plus an optional auto-start flag.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationApplyRequest {

	@JsonCreator
	public ApplicationApplyRequest(
			@JsonProperty("make-safepoint-before-apply") boolean makeSafepointBeforeApply,
			@JsonProperty("auto-start") @Nullable Boolean autoStart) {
		// When the make-safepoint-before-apply property is missing, it arrives as false, because
		// the primitive parameter cannot hold null.
		this.makeSafepointBeforeApply = makeSafepointBeforeApply;
		// autoStart stays null when absent, so callers can tell "not given" apart from an explicit
		// false.
		this.autoStart = autoStart;
	}

	public boolean isMakeSafepointBeforeApply() {
		return makeSafepointBeforeApply;
	}

	@Nullable
	public Boolean getAutoStart() {
		return autoStart;
	}

	private final boolean makeSafepointBeforeApply;
	@Nullable
	private final Boolean autoStart;

}
