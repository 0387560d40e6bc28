package com.e1c.g5rt.server.appmanager.webapp.common.dto;

import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.app.manager.domain.application.Version;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.FailureException;

/**
 * Утилитарные функции (де)сериализации версий
 */
public final class ETagVersions
{
	/** Разделитель версий внутри ETag. */
	public static final char SEPARATOR = '-';

	/** Утилитарный класс. */
	private ETagVersions()
	{
	}

	/** Сериализация версии. */
	public static String formatVersion(Version revision)
	{
		// Validates the text as a strong value before quoting; an empty or * version string fails
		// here.
		return ETag.fromValue(revision.toString()).toHeaderValue();
	}

	/** Десериализация версии. */
	public static Version parseVersion(ETag eTag)
	{
		try
		{
			return new Version(eTag.getValue());
		}
		catch (Exception ex)
		{
			throw new FailureException(IMessageList.Messages::incorrectEtagFormat, ex);
		}
	}

	/** Сериализация составной версии. */
	public static String formatCompoundVersion(CompoundVersion version)
	{
		ETag instanceTag = ETag.fromValue(version.instanceVersion().toString());
		ETag externalTag = null;
		if (version.isExternalVersionKnown())
		{
			externalTag = ETag.fromValue(version.externalVersion().toString());
		}

		// Builds instance-external, or instance- with nothing after the separator when the
		// external version is unknown, e.g. "5-7" or "5-".
		String quoted = '\"' + instanceTag.getValue() + SEPARATOR + ((externalTag != null) ? externalTag.getValue() : "") + '\"';

		return ETag.parseQuoted(quoted).toHeaderValue();
	}

	/** Десериализация составной версии. */
	public static CompoundVersion parseCompoundVersion(ETag eTag)
	{
		try
		{
			var value = eTag.getValue();
			// Splits at the first separator, so a hyphen inside the instance part would misplace
			// the split; hyphens in the external part stay in externalPart.
			int i = value.indexOf(SEPARATOR);
			if (i == -1)
			{
				throw new FailureException(IMessageList.Messages::incorrectEtagFormat);
			}

			String instancePart = value.substring(0, i);
			String externalPart = value.substring(i + 1);

			return CompoundVersion.create(
				new Version(instancePart),
				externalPart.isEmpty()
					? null
					: new Version(externalPart));
		}
		catch (Exception e)
		{
			// Failures already thrown inside the try are wrapped again into the same message.
			throw new FailureException(IMessageList.Messages::incorrectEtagFormat, e);
		}
	}
}
