// Stand-in for the outside library com.e1c.g5rt.appengine.core.variant.shared: a user's id.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

import java.util.Objects;
import java.util.UUID;

/** A user inside a user list. */
public final class UserId {
    public final UUID id;
    public final UUID userListId;

    public UserId(UUID id, UUID userListId) {
        this.id = id;
        this.userListId = userListId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserId other && Objects.equals(id, other.id) && Objects.equals(userListId, other.userListId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, userListId);
    }

    @Override
    public String toString() {
        return userListId + "/" + id;
    }
}
