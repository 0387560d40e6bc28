/*
 * Turns a TempFileToken into TempFileTokenDto as a DtoMapper that declares TempFileToken as its
 * domain class and API v1 as its only version. The generic map entry point takes an untyped Object
 * and delegates to toDto, which checks the object before converting it.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import java.util.Set;

import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component("AppManager.v1.TempFileTokenMapper")
public final class TempFileTokenMapper implements DtoMapper {

    @Nonnull
    @Override
    public Class<TempFileToken> getDomainClass() {
        return TempFileToken.class;
    }

    @Nonnull
    @Override
    public Set<DtoMapper.ApiVersion> getSupportedVersions() {
        return Set.of(DtoMapper.ApiVersion.v1);
    }

    @Nonnull
    public TempFileTokenDto toDto(Object domainObj, ServerWebExchange webExchange) {
        // Null and other types are rejected with IllegalArgumentException, since map passes any
        // Object through.
        if (domainObj == null) {
            throw new IllegalArgumentException("tempFileToken must not be null");
        }
        if (!(domainObj instanceof TempFileToken)) {
            throw new IllegalArgumentException("tempFileToken must be of TempFileToken class");
        }
        TempFileToken tempFileToken = (TempFileToken) domainObj;
        // The token's toString becomes the JSON value.
        return new TempFileTokenDto(tempFileToken.toString());
    }

    @Nonnull
    @Override
    public Object map(Object domainObj, ServerWebExchange webExchange) {
        return toDto(domainObj, webExchange);
    }

}
