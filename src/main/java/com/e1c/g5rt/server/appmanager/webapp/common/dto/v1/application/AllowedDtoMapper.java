package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;

import java.util.Set;

import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

/**
 * Registered as the v1 DtoMapper for the Boolean result of an operation that asks whether an
 * action is allowed, such as completing a project update.
 */
@Component("AppManager.v1.AllowedDtoMapper")
public class AllowedDtoMapper implements DtoMapper {

    @Nonnull
    @Override
    public Class<Boolean> getDomainClass() {
        return Boolean.class;
    }

    @Nonnull
    @Override
    public Set<DtoMapper.ApiVersion> getSupportedVersions() {
        return Set.of(DtoMapper.ApiVersion.v1);
    }

    @Nonnull
    @Override
    public Object map(Object domainObj, ServerWebExchange webExchange) {
        // The cast accepts only a Boolean and throws ClassCastException otherwise. A null Boolean
        // fails with NullPointerException when it is unboxed for the constructor.
        return new AllowedDto((Boolean) domainObj);
    }
}
