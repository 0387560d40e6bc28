/*
 * Jackson module bean that registers OperationSerializer for LongOperationProgressDto. It also
 * mixes in ThrowableIgnoreMixIn so that NestedRuntimeException values are serialized without their
 * cause property.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.NestedRuntimeException;
import org.springframework.stereotype.Component;

@Component("AppManager.Operations.v1.ProgressResponseModule")
public class ProgressResponseModule extends SimpleModule {

	/**
	 * Marks getCause as ignored on any class it is mixed into.
	 */
	public interface ThrowableIgnoreMixIn {
		@JsonIgnore
		Throwable getCause();
	}

	@Autowired
	public ProgressResponseModule() {
		super("ProgressResponseModule");
		addSerializer(LongOperationProgressDto.class, new OperationSerializer());
		setMixInAnnotation(NestedRuntimeException.class, ThrowableIgnoreMixIn.class);
	}

}
