/*
 * Spring bean that turns a CreateApplicationRequestDto into ImportApplicationParameters for
 * importing an application from an uploaded dump. Database settings, allowed auths, storages and
 * permissions each go through their own mapper, and the remaining fields are copied straight into
 * the builder. The three helper mappers arrive through constructor injection and are reused on
 * every call.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.DefaultImportApplicationParameters;
import com.e1c.g5rt.server.appmanager.app.api.application.ImportApplicationParameters;

import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AppManager.v1.ImportApplicationRequestMapper")
public final class ImportApplicationRequestMapper {
	@Nonnull
	public ImportApplicationParameters create(CreateApplicationRequestDto dto) {
		// Wraps the connection parameters in a SetDbParamsRequestDto so the shared database
		// settings mapper can read them. This mapping runs before the token check, so its failures
		// surface first.
		ApplicationDatabaseSettings dbSettings = applicationDatabaseSettingsMapper.toDatabaseSettings(new SetDbParamsRequestDto(
				dto.getDbConnectionParams()));
		var dumpFileToken = dto.getDumpFileToken();
		// A request without a dump file token is rejected before building, so the built parameters
		// always carry one.
		if (dumpFileToken == null) {
			throw new IllegalArgumentException("No archive token");
		} 
		return new DefaultImportApplicationParameters.Builder()
				.setId(dto.getId() == null ? null : G5ApplicationId.fromBase64String(dto.getId()))
				.setPublicationUri(dto.getPublicationUri())
				.setDatabaseSettings(dbSettings)
				.setDisplayName(dto.getDisplayName())
				.setDescription(dto.getDescription())
				.setDevMode(dto.getDevMode())
				.setDumpFileToken(dumpFileToken)
				.setAutostartingScheduledJobs(Optional.ofNullable(dto.getAutostartingScheduledJobs())
						.orElseGet(dto::getAutostartingProcesses))
				.setAutostartingEsb(Optional.ofNullable(dto.getAutostartingEsb())
						.orElseGet(dto::getAutostartingProcesses))
				.setUserLists(dto.getUserLists(), dto.getDefaultUserList())
				.setTimeZone(dto.getTimeZone())
				.setDebugging(dto.getDebugging())
				.setAllowedAuths(allowedAuthMapper.toAllowedAuthList(dto.getAllowedAuths()))
				.setAutoStart(dto.getAutoStart())
				.setDefaultLocale(dto.getDefaultLocale())
				.setStorages(dto.getStorages() == null
						? null
						: dto.getStorages()
						.stream()
						.map(ApplicationStorageRequestMapper::fromCreateRequest)
						.collect(Collectors.toList()))
				.setDefaultStorageId(dto.getDefaultStorageId())
				.setPermissions(permissionsMapper.toPermissions(
						dto.getPermissions()))
				.build();
	}

	@Autowired
	private ImportApplicationRequestMapper(
			ApplicationDatabaseSettingsMapper applicationDatabaseSettingsMapper,
			PermissionsMapper permissionsMapper,
			AllowedAuthMapper allowedAuthMapper) {
		this.applicationDatabaseSettingsMapper = applicationDatabaseSettingsMapper;
		this.permissionsMapper = permissionsMapper;
		this.allowedAuthMapper = allowedAuthMapper;
	}

	private final ApplicationDatabaseSettingsMapper applicationDatabaseSettingsMapper;
	private final PermissionsMapper permissionsMapper;
	private final AllowedAuthMapper allowedAuthMapper;
}
