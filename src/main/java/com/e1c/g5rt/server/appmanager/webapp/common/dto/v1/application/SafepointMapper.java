package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.read.Safepoint;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;

import java.util.Set;

import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

/**
 * Registered as the v1 DtoMapper for Safepoint; map is the generic entry point, and it delegates
 * to the typed toDto.
 */
@Component("AppManager.v1.SafepointMapper")
public class SafepointMapper implements DtoMapper {

    @Nonnull
    @Override
    public Class<Safepoint> getDomainClass() {
        return Safepoint.class;
    }

    @Nonnull
    @Override
    public Set<DtoMapper.ApiVersion> getSupportedVersions(){
        return Set.of(DtoMapper.ApiVersion.v1);
    }

    /**
     * Rejects null and foreign types with IllegalArgumentException, because map receives an
     * untyped Object.
     */
    @Nonnull
    public SafepointDto toDto(Object domainObj, ServerWebExchange webExchange) {
        if (domainObj == null) {
            throw new IllegalArgumentException("safepoint must not be null");
        }
        if (!(domainObj instanceof Safepoint)) {
            throw new IllegalArgumentException("safepoint must be of Safepoint class");
        }

        Safepoint safepoint = (Safepoint)domainObj;
        return SafepointDto.of(safepoint.getSafepointId());
    }

    @Nonnull
    @Override
    public Object map(Object domainObj, ServerWebExchange webExchange) {
        return toDto(domainObj, webExchange);
    }

}
