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
		String string = revision.toString();
		// Validates the text as a strong value before quoting; an empty or * version string fails
		// here.
		return ETag.fromValue(string).toHeaderValue();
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
		ETag etag0 = ETag.fromValue(version.instanceVersion().toString());
		ETag etag1 = null;
		if (version.isExternalVersionKnown())
		{
			etag1 = ETag.fromValue(version.externalVersion().toString());
		}

		// Builds instance-external, or instance- with nothing after the separator when the
		// external version is unknown, e.g. "5-7" or "5-".
		String str = '\"' + etag0.getValue() + SEPARATOR + ((etag1 != null) ? etag1.getValue() : "") + '\"';

		return ETag.parseQuoted(str).toHeaderValue();
	}

	/** Десериализация составной версии. */
	public static CompoundVersion parseCompoundVersion(ETag eTag)
	{
		try
		{
			var value = eTag.getValue();
			// Splits at the first separator, so a hyphen inside the instance part would misplace
			// the split; hyphens in the external part stay in ev1.
			int i = value.indexOf(SEPARATOR);
			if (i == -1)
			{
				throw new FailureException(IMessageList.Messages::incorrectEtagFormat);
			}

			String ev0 = value.substring(0, i);
			String ev1 = value.substring(i + 1);

			return CompoundVersion.create(
				new Version(ev0),
				ev1.isEmpty()
					? null
					: new Version(ev1));
		}
		catch (Exception e)
		{
			// Failures already thrown inside the try are wrapped again into the same message.
			throw new FailureException(IMessageList.Messages::incorrectEtagFormat, e);
		}
	}
}
