/*
 * Converts request text into an ETag through ETag.parseQuoted, so only a double-quoted, non-empty,
 * strong tag succeeds and anything else throws FailureException.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.converter;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;

import org.springframework.core.convert.converter.Converter;

public class ETagConverter
	implements Converter<String, ETag>
{
	public ETag toETag(@Nonnull String text)
	{
		return ETag.parseQuoted(text);
	}

	@Override
	public ETag convert(@Nonnull String text)
	{
		return toETag(text);
	}
}
