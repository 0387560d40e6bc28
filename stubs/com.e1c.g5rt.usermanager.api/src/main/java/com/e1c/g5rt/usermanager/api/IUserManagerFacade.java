/* Stand-in for the outside user manager: finds the users that bearer tokens name. */
package com.e1c.g5rt.usermanager.api;

import java.util.Optional;
import java.util.UUID;

public interface IUserManagerFacade {
    IUserLocator userLocator();

    interface IUserLocator {
        Optional<IUser> findById(UUID userId, UUID userListId);
    }

    interface IUser {
        UUID id();

        String name();

        IUserList userList();
    }

    interface IUserList {
        UUID id();
    }
}
