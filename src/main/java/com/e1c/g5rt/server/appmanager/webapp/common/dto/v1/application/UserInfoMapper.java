/*
 * Registers as the v1 DtoMapper for UserInfo and turns one into UserInfoDto by reading the public
 * fields of UserInfo directly.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserInfo;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.DtoMapper;

import java.util.Set;

import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component("AppManager.v1.UserInfoMapper")
public final class UserInfoMapper implements DtoMapper {

    /**
     * getDomainClass and getSupportedVersions declare what this mapper handles: UserInfo objects
     * for API v1.
     */
    @Nonnull
    @Override
    public Class<?> getDomainClass() {
        return UserInfo.class;
    }

    @Nonnull
    @Override
    public Set<DtoMapper.ApiVersion> getSupportedVersions(){
        return Set.of(DtoMapper.ApiVersion.v1);
    }

    @Nonnull
    @Override
    public Object map(Object domainObj, ServerWebExchange webExchange) {
        // The untyped argument is checked first: null and other types throw
        // IllegalArgumentException.
        if(domainObj == null) {
            throw new IllegalArgumentException("userInfo must not be null");
        }
        if(!(domainObj instanceof UserInfo)) {
            throw new IllegalArgumentException("userInfo must be of UserInfo class");
        }
        UserInfo userInfo = (UserInfo) domainObj;
        // The nested userId splits into user and user-list, and enableAccessByToken becomes
        // tokenAccessEnabled; the claims map is passed on without copying.
        return new UserInfoDto(userInfo.userId.id, userInfo.userId.userListId, userInfo.presentation,
                userInfo.userRef, userInfo.isAdmin, userInfo.wasSuccessfulLogin, userInfo.loginForbidden,
                userInfo.enableAccessByToken, userInfo.claims);
    }

}
