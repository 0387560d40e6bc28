// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the queries of an application's users and user lists.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserInfo;

import java.util.List;
import java.util.UUID;

/**
 * Reads the users connected to an application and the user lists connected to it; an unknown application throws
 * ApplicationNotFoundException, an unknown user or list ApplicationRequestException.
 */
public interface UserListQueryService {
    List<UserInfo> findUsers(G5ApplicationId id);

    UserInfo getUserInfo(G5ApplicationId id, UUID userListId, UUID userId);

    ApplicationUserList getUserList(G5ApplicationId id, UUID userListId);

    List<UUID> getUserListIds(G5ApplicationId id);
}
