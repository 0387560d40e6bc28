/* Stand-in for the outside user manager, a sign-in service that is not rebuilt: it knows no users. */
package com.e1c.g5rt.usermanager.api;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class UserManagerFacade implements IUserManagerFacade {
    @Override
    public IUserLocator userLocator() {
        return (userId, userListId) -> Optional.empty();
    }
}
