package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage;

import com.e1c.g5rt.app.manager.domain.storage.IObjectStorageSettings;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.UUID;

/**
 * Settings of an application storage. The JSON carries no type name: the subtype is told by its
 * fields, and settings with none of them are file settings.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.DEDUCTION, defaultImpl = FileObjectStorageDto.class)
@JsonSubTypes({@JsonSubTypes.Type(FileObjectStorageDto.class), @JsonSubTypes.Type(S3ObjectStorageDto.class)})
public abstract class ApplicationStorageSettings {

  // Each subtype converts itself for the given application id. Subtype field sets must stay
  // distinct, since deduction fails on ambiguous JSON.
  public abstract IObjectStorageSettings toStorageSettings(UUID appId);
}
