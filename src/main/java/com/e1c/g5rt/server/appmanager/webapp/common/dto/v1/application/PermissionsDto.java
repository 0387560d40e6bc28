/*
 * JSON view of an application's permission set. It holds three Boolean flags (environment
 * variables, deployment info, processes), a list of file system rules, network rules for ssh and
 * http, and sql rules. Every property is optional: Jackson reads them through the annotated
 * constructor and writes them through the getters, leaving out each null one. PermissionsMapper
 * turns this into the domain Permissions, where a null flag counts as false and a null nested rule
 * stays null.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PermissionsDto {

	/**
	 * The JSON names differ from the field names: "process" fills processesAllPermissions, and
	 * "fs", "ssh", "http" and "sql" fill the matching permission fields.
	 */
	@JsonCreator
	public PermissionsDto(
			@JsonProperty("env-var") @Nullable Boolean envVarRead,
			@JsonProperty("deployment-info") @Nullable Boolean deploymentInfoRead,
			@JsonProperty("process") @Nullable Boolean processesPermissions,
			@JsonProperty("fs") @Nullable List<FsPermissionDto> fs,
			@JsonProperty("ssh") @Nullable NetworkPermissionsDto ssh,
			@JsonProperty("http") @Nullable NetworkPermissionsDto http,
			@JsonProperty("sql") @Nullable SqlPermissionsDto sql) {
		this.envVarRead = envVarRead;
		this.deploymentInfoRead = deploymentInfoRead;
		this.processesAllPermissions = processesPermissions;
		this.fsPermissions = fs;
		this.sshPermissions = ssh;
		this.httpPermissions = http;
		this.sqlPermissions = sql;
	}

	/**
	 * The flags are boxed Boolean so an absent property stays null and is omitted on output
	 * instead of being written as false.
	 */
	@JsonGetter("env-var")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public Boolean getEnvVarRead() {
		return envVarRead;
	}

	@JsonGetter("deployment-info")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public Boolean getDeploymentInfoRead() {
		return deploymentInfoRead;
	}

	@JsonGetter("process")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public Boolean getProcessesAllPermissions() {
		return processesAllPermissions;
	}

	@JsonGetter("fs")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public List<FsPermissionDto> getFsPermissions() {
		return fsPermissions;
	}

	@JsonGetter("ssh")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public NetworkPermissionsDto getSshPermissions() {
		return sshPermissions;
	}

	@JsonGetter("http")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public NetworkPermissionsDto getHttpPermissions() {
		return httpPermissions;
	}

	@JsonGetter("sql")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@Nullable
	public SqlPermissionsDto getSqlPermissions() {
		return sqlPermissions;
	}

	@Override
	public String toString() {
		// Wraps each value in brackets, such as envVarRead=[true] or fsPermissions=[null], using
		// the nested DTOs' own toString.
		StringBuilder sb = new StringBuilder();
		sb.append("PermissionsDto [");
		sb.append("envVarRead=[").append(envVarRead).append(']');
		sb.append(", deploymentInfoRead=[").append(deploymentInfoRead).append(']');
		sb.append(", processesAllPermissions=[").append(processesAllPermissions).append(']');
		sb.append(", fsPermissions=[").append(fsPermissions).append(']');
		sb.append(", sshPermissions=[").append(sshPermissions).append(']');
		sb.append(", httpPermissions=[").append(httpPermissions).append(']');
		sb.append(", sqlPermissions=[").append(sqlPermissions).append(']');
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Each field is null when its property was absent from the JSON.
	 */
	@Nullable
	private final Boolean envVarRead;
	@Nullable
	private final Boolean deploymentInfoRead;
	@Nullable
	private final Boolean processesAllPermissions;
	@Nullable
	private final List<FsPermissionDto> fsPermissions;
	@Nullable
	private final NetworkPermissionsDto sshPermissions;
	@Nullable
	private final NetworkPermissionsDto httpPermissions;
	@Nullable
	private final SqlPermissionsDto sqlPermissions;
}
