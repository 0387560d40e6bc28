package com.e1c.g5rt.server.appmanager.webapp.common.dto;

import com.e1c.chassis.gears.base.GearsStrings;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.FailureException;

import java.util.Objects;

public final class ETag
{
	public static ETag parseQuoted(String quoted)
	{
		// ETag всегда имеет вид "1234567890ABCDEF" или W/"1234567890ABCDEF"
		// То есть пустые ETag не разрешены (требуем ETag !="")

		if (quoted.length() > 1 && quoted.startsWith("\"") && quoted.endsWith("\""))
		{
			// Strips exactly one quote from each end, so "" yields an empty value and is rejected
			// below; a lone " is not quoted.
			return fromValue(quoted.substring(1, quoted.length() - 1));
		}
		else
		{
			throw new FailureException(IMessageList.Messages::etagMustBeQuoted);
		}
	}

	public static ETag fromValue(String value)
	{
		if (GearsStrings.isNullOrEmpty(value))
		{
			// ETag должен быть задан (не может быть null)
			throw new FailureException(IMessageList.Messages::etagMustExist);
		}

		// The isEmpty check is already covered above; W/ here catches a weak tag written inside
		// quotes.
		if (value.startsWith("W/") || value.equals("*") || value.isEmpty())
		{
			// Допускаются только сильные ETag. * и пустоту запрещаем
			throw new FailureException(IMessageList.Messages::etagMustBeStrong);
		}

		return new ETag(value);
	}

	public String getValue()
	{
		return value;
	}

	public String toHeaderValue()
	{
		// Inverse of parseQuoted: value abc gives "abc".
		return '\"' + value + '\"';
	}

	private ETag(String value)
	{
		this.value = value;
	}

	private final String value;

	@Override
	public String toString()
	{
		return toHeaderValue();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}

		ETag eTag = (ETag) obj;
		// Equality is by raw value only, so "abc" and a separately parsed "abc" are equal.
		return Objects.equals(value, eTag.value);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(value);
	}
}
