/*
 * Converts request text into a G5ApplicationId by decoding it as a Base64 string. Any exception
 * from decoding is wrapped in a FailureException with the incorrect-format message, and the
 * original exception is kept as its cause. convert just delegates.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.converter;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.FailureException;

import org.springframework.core.convert.converter.Converter;

public class G5ApplicationIdConverter
	implements Converter<String, G5ApplicationId>
{
	public G5ApplicationId toG5ApplicationId(@Nonnull String id)
	{
		try
		{
			return G5ApplicationId.fromBase64String(id);
		}
		catch (Exception ex)
		{
			throw new FailureException(IMessageList.Messages::incorrectG5ApplicationIdFormat, ex);
		}
	}

	@Override
	public G5ApplicationId convert(@Nonnull String id)
	{
		return toG5ApplicationId(id);
	}
}
