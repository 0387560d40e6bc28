/*
 * Spring component that wraps the given list of user-list ids, without copying it, in a
 * UserListIdsDto for the response body.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;

import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component("AppManager.v1.UserListIdsMapper")
public class UserListIdsMapper {

    @Nonnull
    public UserListIdsDto map(List<UUID> userListIds, ServerWebExchange webExchange) {
        return new UserListIdsDto(userListIds);
    }
}
