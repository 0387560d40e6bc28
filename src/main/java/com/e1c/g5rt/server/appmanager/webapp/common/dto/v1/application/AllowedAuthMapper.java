/*
 * Converts allowed-authentication entries between the domain AllowedAuth and the wire
 * AllowedAuthDto in both directions, one at a time or as lists. Outbound, the service type enum is
 * written as its constant name. Inbound, that text is matched back to ServiceType ignoring case,
 * so a name produced by toDto maps back to the same type. Lists built here are unmodifiable.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.app.manager.domain.allowedauth.ServiceType;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component("AppManager.v1.AllowedAuthMapper")
public class AllowedAuthMapper {

    @Nonnull
    public AllowedAuthDto toDto(final AllowedAuth allowedAuth) {
        return new AllowedAuthDto(
                allowedAuth.serviceType().name(),
                allowedAuth.serviceId(),
                allowedAuth.isSecondFactorRequired()
        );
    }

    @Nonnull
    public List<AllowedAuthDto> toDtoList(final List<AllowedAuth> allowedAuthList) {
        // Each DTO is built inline with the same three fields as toDto, so a change to one mapping
        // has to be repeated here.
        return allowedAuthList.stream().map(
                x -> new AllowedAuthDto(x.serviceType().name(), x.serviceId(), x.isSecondFactorRequired())
        ).collect(Collectors.toUnmodifiableList());
    }

    @Nonnull
    public AllowedAuth toAllowedAuth(@Nonnull final AllowedAuthDto allowedAuthDto) {
        final ServiceType serviceType = ServiceType.valueOfIgnoreCase(allowedAuthDto.getServiceType());
        return new AllowedAuth(serviceType, allowedAuthDto.getServiceId(), allowedAuthDto.getRequireSecondFactor());
    }

    @Nonnull
    public List<AllowedAuth> toAllowedAuthList(@Nullable final List<AllowedAuthDto> allowedAuthDtos) {
        // A request with no list becomes an empty list, so the caller always gets a non-null list
        // back.
        if(allowedAuthDtos == null) {
            return List.of();
        }

        return allowedAuthDtos.stream()
                .map(this::toAllowedAuth)
                .collect(Collectors.toUnmodifiableList());
    }
}
