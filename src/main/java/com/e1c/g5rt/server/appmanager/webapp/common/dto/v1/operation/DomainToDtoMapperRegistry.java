package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper.ApiVersion;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

/**
 * Builds a lookup from API version and exact domain class to one mapper, filled once from every
 * DtoMapper bean.
 */
@Component("AppManager.DomainToDtoMappersRegistrar")
public class DomainToDtoMapperRegistry {

	/**
	 * EnumMap keyed by version; each inner map is keyed by the concrete domain class.
	 */
	private final EnumMap<ApiVersion, Map<Class<?>, DtoMapper>> mappersByVersion = new EnumMap<>(ApiVersion.class);

	@Autowired
	public DomainToDtoMapperRegistry(List<DtoMapper> dtoMappers) {
		// Registers mapper beans that were autoconfigured in ApplicationContext
		dtoMappers.forEach(this::registerMapper);
	}

	/**
	 * Maps Domain object to DTO using registered {@link DtoMapper} instance and specified
	 * {@link ApiVersion}. The mapping needs to be registered before this method is called using
	 * {@link #registerMapper(DtoMapper)} method.
	 *
	 * @param mappingVersion the version of API for which mapping has to be performed.
	 * @param domainObject Domain object to be mapped, must not be {@code null}.
	 * @param exchange current web request.
	 * @return mapped DTO.
	 * @throws java.lang.IllegalStateException
	 * <ul>
	 * <li>if mapping was not registered for the version and domain object class specified.</li>
	 * <li>if mapper returned {@code null}.</li>
	 * </ul>
	 */
	public @Nonnull Object mapToDto(final @Nonnull ApiVersion mappingVersion, final @Nonnull Object domainObject,
			final ServerWebExchange exchange) {
		if (mappingVersion == null) {
			throw new IllegalArgumentException("version must not be null.");
		}
		if (domainObject == null) {
			throw new IllegalArgumentException("domainObject must not be null.");
		}
		if (exchange == null) {
			throw new IllegalArgumentException("ServerWebExchange must not be null.");
		}
		// A version with no registered mapper at all fails the same way as an unknown class.
		final Map<Class<?>, DtoMapper> classToMapper = mappersByVersion.get(mappingVersion);
		if (classToMapper == null) {
			throw new IllegalStateException("Cannot map domainObject to DTO since no mapping was registered. Domain"
					+ " object = " + domainObject + "; " + "Mapping version = " + mappingVersion);
		}
		// Lookup uses the exact runtime class, so a subclass of a registered domain class has no
		// mapper.
		final DtoMapper mapper = classToMapper.get(domainObject.getClass());
		if (mapper == null) {
			throw new IllegalStateException("Cannot map domainObject to DTO since no mapping was registered. Domain"
					+ " object = " + domainObject + "; " + "Mapping version = " + mappingVersion);

		}
		// A null result is turned into an exception, so callers always receive a non-null DTO.
		Object result = mapper.map(domainObject, exchange);

		if (result == null) {
			throw new IllegalStateException(
					"Domain object to DTO mapping for class " + domainObject.getClass().getName() + " returned null"
							+ " for object " + domainObject);
		}

		return result;
	}

	/**
	 * Registers mapper implementation for future use.
	 *
	 * @param mapperImpl mapper to be registered.
	 * @throws java.lang.IllegalStateException if there are other mappers registered for the same version/domain type
	 * combination.
	 */
	private void registerMapper(@Nonnull final DtoMapper mapperImpl) {
		// A null domain class would break the per-class lookup, so registration fails at startup
		// instead.
		if (mapperImpl.getDomainClass() == null) {
			throw new IllegalArgumentException("DomainClass must not be null");
		}

		// One mapper may serve several versions; it is added to the map of each.
		for (ApiVersion version : mapperImpl.getSupportedVersions()) {
			final Map<Class<?>, DtoMapper> classToMapper = mappersByVersion.computeIfAbsent(version,
					versionArg -> new HashMap<>());

			// compute keeps each version and class pair unique; a second mapper for the same pair
			// aborts registration.
			classToMapper.compute(mapperImpl.getDomainClass(), (domainClass, existingMapper) -> {
				if (existingMapper != null) {
					throw new IllegalStateException(
							"Class " + domainClass.getName() + " has at least 2 mappings for version " + version.name()
									+ ": " + existingMapper.getClass().getName() + " and "
									+ mapperImpl.getClass().getName());
				}

				return mapperImpl;
			});
		}
	}
}
