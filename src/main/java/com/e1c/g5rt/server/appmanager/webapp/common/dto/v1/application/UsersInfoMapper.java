/*
 * DtoMapper that turns a list of users into a UsersInfoDto by passing each element, with the same
 * exchange, to UserInfoMapper.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

/**
 * Maps the list of an application's users; each user goes through UserInfoMapper.
 */
@Component("AppManager.v1.UsersInfoMapper")
public final class UsersInfoMapper implements DtoMapper {

    private final UserInfoMapper userInfoMapper;

    @Autowired
    public UsersInfoMapper(UserInfoMapper userInfoMapper) {
        this.userInfoMapper = userInfoMapper;
    }

    @Nonnull
    @Override
    public Class<?> getDomainClass() {
        // The domain class is the raw List, so element types cannot be told apart at this level.
        return List.class;
    }

    @Nonnull
    @Override
    public Set<DtoMapper.ApiVersion> getSupportedVersions() {
        return Set.of(DtoMapper.ApiVersion.v1);
    }

    @Nonnull
    @Override
    public Object map(Object domainObj, ServerWebExchange webExchange) {
        // A non-list input, null included, fails the pattern test and is rejected with
        // IllegalArgumentException.
        if (!(domainObj instanceof List<?> users)) {
            throw new IllegalArgumentException("users must be a List of UserInfo");
        }
        // Each result is cast to UserInfoDto, so a ClassCastException arises if UserInfoMapper
        // returns another type; an empty list gives an empty UsersInfoDto.
        return new UsersInfoDto(users.stream()
                .map(user -> (UserInfoDto) userInfoMapper.map(user, webExchange))
                .toList());
    }
}
