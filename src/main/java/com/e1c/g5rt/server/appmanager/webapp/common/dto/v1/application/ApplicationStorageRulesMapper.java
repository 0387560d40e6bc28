/*
 * Converts storage rules in both directions between the REST form, where sizes and enum values are
 * strings, and the domain ApplicationStorageRules. Incoming enum text is upper-cased before
 * valueOf, so matching ignores case. Outgoing names are lower-cased, so a round trip turns "Mixed"
 * into "mixed". Missing inputs get defaults: each store mode becomes ALLOWED, the storage class
 * MIXED, and confidentiality or reliability become empty lists. MIME-type and code lists pass
 * through unchanged both ways.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.e1c.chassis.gears.bytesize.ByteSize;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageClass;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageConfidentialityType;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageReliabilityType;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageRules;
import com.e1c.g5rt.app.manager.domain.application.ObjectStoreMode;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class ApplicationStorageRulesMapper
{
	public static ApplicationStorageRules toApplicationStorageRules(StorageRulesDto rules)
	{
		return ApplicationStorageRules.builder()
			.minSize(rules.getMinSize() == null ? null : ByteSize.fromString(rules.getMinSize()))
			.maxSize(rules.getMaxSize() == null ? null : ByteSize.fromString(rules.getMaxSize()))
			.uploadedFromClient(toObjectStoreMode(rules.getUploadedFromClient()))
			.temporary(toObjectStoreMode(rules.getTemporary()))
			.personalData(toObjectStoreMode(rules.getPersonalData()))
			.storageClass(toStorageClass(rules.getStorageClass()))
			.confidentiality(toConfidentialityTypes(rules.getConfidentiality()))
			.reliability(toReliabilityTypes(rules.getReliability()))
			.contentTypesAllowed(rules.getMimeTypesAllowed())
			.contentTypesForbidden(rules.getMimeTypesForbidden())
			.codesAllowed(rules.getCodesAllowed())
			.codesForbidden(rules.getCodesForbidden())
			.build();
	}

	public static StorageRulesDto toRulesDto(ApplicationStorageRules rules)
	{
		// Only the sizes are null-checked in this direction. The modes, storage class and both
		// type lists are dereferenced directly, so the domain object must supply them.
		return new StorageRulesDto(
			rules.getMinSize() == null ? null : rules.getMinSize().toString(),
			rules.getMaxSize() == null ? null : rules.getMaxSize().toString(),
			objectStoreModeToString(rules.getUploadedFromClient()),
			objectStoreModeToString(rules.getTemporary()),
			objectStoreModeToString(rules.getPersonalData()),
			storageClassToString(rules.getStorageClass()),
			rules.getConfidentiality().stream()
				.map(ApplicationStorageRulesMapper::confidentialityTypeToString)
				.collect(Collectors.toList()),
			rules.getReliability().stream()
				.map(ApplicationStorageRulesMapper::reliabilityTypeToString)
				.collect(Collectors.toList()),
			rules.getContentTypesAllowed(),
			rules.getContentTypesForbidden(),
			rules.getCodesAllowed(),
			rules.getCodesForbidden());
	}

	/**
	 * A null collection yields an empty list. Each element is upper-cased and looked up by
	 * constant name, e.g. "abc" looks up ABC, and valueOf throws IllegalArgumentException when no
	 * constant matches.
	 */
	private static List<ApplicationStorageConfidentialityType> toConfidentialityTypes(@Nullable Collection<String> confidentiality)
	{
		if (confidentiality == null)
		{
			return Collections.emptyList();
		}
		return confidentiality.stream()
			.map(String::toUpperCase)
			.map(ApplicationStorageConfidentialityType::valueOf)
			.collect(Collectors.toList());
	}

	private static List<ApplicationStorageReliabilityType> toReliabilityTypes(@Nullable Collection<String> reliability)
	{
		if (reliability == null)
		{
			return Collections.emptyList();
		}
		return reliability.stream()
			.map(String::toUpperCase)
			.map(ApplicationStorageReliabilityType::valueOf)
			.collect(Collectors.toList());
	}

	/**
	 * Null means the rule was not given and maps to ALLOWED. Any other text is upper-cased first,
	 * so "allowed" and "Allowed" both give ALLOWED, and unmatched text throws
	 * IllegalArgumentException.
	 */
	private static ObjectStoreMode toObjectStoreMode(@Nullable String mode)
	{
		if (mode == null)
		{
			return ObjectStoreMode.ALLOWED;
		}

		return ObjectStoreMode.valueOf(mode.toUpperCase());
	}

	/**
	 * Null maps to MIXED. Other text is matched by its upper-cased constant name and throws
	 * IllegalArgumentException when nothing matches.
	 */
	private static ApplicationStorageClass toStorageClass(@Nullable String clazz)
	{
		if (clazz == null)
		{
			return ApplicationStorageClass.MIXED;
		}

		return ApplicationStorageClass.valueOf(clazz.toUpperCase());
	}

	/**
	 * This and the helpers below invert the parsers by lower-casing the constant name: MIXED
	 * becomes "mixed", which upper-casing parses back to MIXED.
	 */
	private static String storageClassToString(ApplicationStorageClass clazz)
	{
		return clazz.name().toLowerCase();
	}

	private static String confidentialityTypeToString(ApplicationStorageConfidentialityType type)
	{
		return type.name().toLowerCase();
	}

	private static String reliabilityTypeToString(ApplicationStorageReliabilityType type)
	{
		return type.name().toLowerCase();
	}

	private static String objectStoreModeToString(ObjectStoreMode mode)
	{
		return mode.name().toLowerCase();
	}

	private ApplicationStorageRulesMapper()
	{
	}
}
