/*
 * Immutable JSON view of a project's description: id, title, developer, version, hash,
 * compatibility mode, localization languages and default language. fromProjectInfo copies each
 * value from a ProjectInfo, and the annotated constructor lets Jackson read the same shape back.
 * Each getter writes its value under the same name constant the constructor reads, so the wire
 * names are kept in one set of constants. equals and hashCode use all eight fields, so two
 * instances are equal exactly when every value matches.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

public final class ConfigurationDescriptionDto {

	/**
	 * Passes the eight ProjectInfo values in constructor order. The list of localization languages
	 * is handed over as returned, with no wrapping here.
	 */
	public static ConfigurationDescriptionDto fromProjectInfo(ProjectInfo desc) {
		return new ConfigurationDescriptionDto(desc.getId(),
				desc.getTitle(),
				desc.getDeveloper(),
				desc.getVersion(),
				desc.getHash(),
				desc.getCompatibilityMode(),
				desc.getLocalizationLanguages(),
				desc.getDefaultLanguage());
	}

	/**
	 * Parameter names come from the shared constants, so renaming a constant changes both the
	 * accepted and the emitted JSON property.
	 */
	@JsonCreator
	public ConfigurationDescriptionDto(
			@JsonProperty(ID) String id,
			@JsonProperty(TITLE) String title,
			@JsonProperty(DEVELOPER) String developer,
			@JsonProperty(VERSION) String version,
			@JsonProperty(HASH) String hash,
			@JsonProperty(COMPATIBILITY_MODE) String compatibilityMode,
			@JsonProperty(LOCALIZATION_LANGUAGES) List<String> localizationLanguages,
			@JsonProperty(DEFAULT_LANGUAGE) String defaultLanguage) {
		this.id = id;
		this.title = title;
		this.developer = developer;
		this.version = version;
		this.hash = hash;
		this.compatibilityMode = compatibilityMode;
		this.localizationLanguages = localizationLanguages;
		this.defaultLanguage = defaultLanguage;
	}

	@JsonGetter(ID)
	@Nonnull
	public String getId() {
		return id;
	}

	@JsonGetter(TITLE)
	@Nonnull
	public String getTitle() {
		return title;
	}

	@JsonGetter(DEVELOPER)
	@Nonnull
	public String getDeveloper() {
		return developer;
	}

	@JsonGetter(VERSION)
	@Nonnull
	public String getVersion() {
		return version;
	}

	@JsonGetter(HASH)
	@Nonnull
	public String getHash() {
		return hash;
	}

	@JsonGetter(COMPATIBILITY_MODE)
	@Nonnull
	public String getCompatibilityMode() {
		return compatibilityMode;
	}

	@JsonGetter(LOCALIZATION_LANGUAGES)
	public List<String> getLocalizationLanguages() {
		return localizationLanguages;
	}

	@JsonGetter(DEFAULT_LANGUAGE)
	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Compares exact classes; since the class is final, only other ConfigurationDescriptionDto
		// instances can match.
		if (o == null || this.getClass() != o.getClass()) return false;

		final var that = (ConfigurationDescriptionDto) o;
		// Objects.equals treats two null fields as equal. The language list compares element by
		// element in order, so [en, ru] differs from [ru, en].
		return
				Objects.equals(this.id, that.id) &&
						Objects.equals(this.title, that.title) &&
						Objects.equals(this.developer, that.developer) &&
						Objects.equals(this.version, that.version) &&
						Objects.equals(this.hash, that.hash) &&
						Objects.equals(this.compatibilityMode, that.compatibilityMode) &&
						Objects.equals(this.localizationLanguages, that.localizationLanguages) &&
						Objects.equals(this.defaultLanguage, that.defaultLanguage);
	}

	@Override
	public int hashCode() {
		// Hashes the same eight fields that equals compares, so equal instances get equal hash
		// codes; a null field contributes 0.
		return Objects.hash(id, title, developer, version, hash, compatibilityMode, localizationLanguages, defaultLanguage);
	}

	@Override
	public String toString() {
		// Builds text such as "ConfigurationDescriptionDto{id=a,title=b,...,}", where every pair
		// is followed by a comma, including the last.
		final StringBuilder sb = new StringBuilder();
		sb.append("ConfigurationDescriptionDto{");
		sb.append(ID).append('=').append(this.id).append(',');
		sb.append(TITLE).append('=').append(this.title).append(',');
		sb.append(DEVELOPER).append('=').append(this.developer).append(',');
		sb.append(VERSION).append('=').append(this.version).append(',');
		sb.append(HASH).append('=').append(this.hash).append(',');
		sb.append("localization-languages").append('=').append(this.localizationLanguages).append(',');
		sb.append("default-language").append('=').append(this.defaultLanguage).append(',');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * JSON property names shared by the constructor, the getters and toString.
	 */
	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String DEVELOPER = "developer";
	private static final String VERSION = "version";
	private static final String HASH = "hash";
	private static final String COMPATIBILITY_MODE = "compatibility-mode";
	private static final String LOCALIZATION_LANGUAGES = "localization-languages";
	private static final String DEFAULT_LANGUAGE = "default-language";

	private final String id;
	private final String title;
	private final String developer;
	private final String version;
	private final String hash;
	private final String compatibilityMode;
	private final List<String> localizationLanguages;
	private final String defaultLanguage;
}
