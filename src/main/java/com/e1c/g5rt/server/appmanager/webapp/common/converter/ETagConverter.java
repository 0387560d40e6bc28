package com.e1c.g5rt.server.appmanager.webapp.common.converter;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.ETag;

import org.springframework.core.convert.converter.Converter;

/**
 * Accepts only the quoted strong form, e.g. "abc" becomes value abc; unquoted or weak input fails.
 */
public class ETagConverter
	implements Converter<String, ETag>
{
	public ETag toETag(@Nonnull String id)
	{
		return ETag.parseQuoted(id);
	}

	@Override
	public ETag convert(@Nonnull String obj)
	{
		return toETag(obj);
	}
}
