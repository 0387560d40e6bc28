/*
 * Maps a storage-binding status between its REST text, its enum constant and the domain
 * ApplicationStorageStatus. The text form is the constant name lower-cased with underscores turned
 * into hyphens. fromValue matches that text ignoring case and treats null or blank as ENABLED.
 * Domain conversion goes by constant name in both directions, so both enums must keep the same
 * names.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageStatus;

/**
 * Представление в REST(v1) статуса привязки хранилища к приложению.
 * 
 * @see #toDomain
 */
public enum ApplicationStorageStatusDto
{

	ENABLED, ADD_FORBIDDEN, FOR_DELETE, LEGACY;

	@Nonnull
	public static ApplicationStorageStatusDto fromDomainStatus(ApplicationStorageStatus status)
	{
		if (status == null)
		{
			throw new IllegalArgumentException("ApplicationStorageStatus must not be null.");
		}
		// valueOf throws IllegalArgumentException if the domain status has a name not declared
		// here.
		return ApplicationStorageStatusDto.valueOf(status.name());
	}

	@Nonnull
	public static ApplicationStorageStatusDto fromValue(String value)
	{
		if (value == null || value.trim().equals(""))
		{
			return ApplicationStorageStatusDto.ENABLED;
		}
		else
		{
			// "Add-Forbidden" equals "add-forbidden" ignoring case, so ADD_FORBIDDEN is returned.
			// "add_forbidden" matches no text form and falls through to the exception.
			for (ApplicationStorageStatusDto type : ApplicationStorageStatusDto.values())
			{
				if (type.getValue().equalsIgnoreCase(value))
				{
					return type;
				}
			}
		}

		throw new IllegalArgumentException(String.format("can't find enum item for value=%s", value));
	}

	@Nonnull
	public String getValue()
	{
		return this.name().toLowerCase().replace('_', '-');
	}

	@Nonnull
	public ApplicationStorageStatus toDomain()
	{
		return ApplicationStorageStatus.valueOf(this.name().replace('-', '_').toUpperCase());
	}
}
