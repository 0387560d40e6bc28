package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;

/**
 * Holds an English name plus an optional translation; tag and value are either both set or both
 * null.
 */
public final class LocalizedStringDto {

	private final String name;
	private final String languageTag;
	private final String localizedValue;

	public LocalizedStringDto(String name, String languageTag, String localizedValue) {
		if (name == null) {
			throw new IllegalArgumentException("name cannot be null.");
		}
		this.name = name;
		// Blank tag or value is reduced to null before the pair check below.
		if (languageTag != null && languageTag.isBlank()) {
			languageTag = null;
		}
		if (localizedValue != null && localizedValue.isBlank()) {
			localizedValue = null;
		}
		// If either half is missing, both are dropped, so a tag never appears without text.
		if (languageTag != null && localizedValue != null) {
			this.languageTag = languageTag;
			this.localizedValue = localizedValue;
		} else {
			this.languageTag = null;
			this.localizedValue = null;
		}
	}

	public LocalizedStringDto(String name) {
		// Empty strings reduce to null, giving a name-only instance.
		this(name, "", "");
	}

	/**
	 * Returns a string ID.
	 */
	public @Nonnull String getName() {
		return name;
	}

	public boolean hasLanguageTag() {
		return languageTag != null;
	}

	/**
	 * Returns language tag like {@code "cs"} or {@code null} if no
	 * localized string was provided.
	 */
	public @Nullable String getLanguageTag() {
		return languageTag;
	}

	/**
	 * Returns localized value for I18N or {@code null}.
	 */
	public @Nullable String getLocalizedValue() {
		return localizedValue;
	}

}
