/*
 * Stand-in for the outside OpenID Connect library: no identity provider is reached here, so a
 * request without a bearer token gives null and a bearer token is refused.
 */
package com.e1c.g5rt.server.auth.oidc;

import java.security.Key;
import java.util.UUID;

public interface OidcToken {
    static OidcToken parse(String authorization, Key signingKey) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        throw new IllegalArgumentException("Bearer tokens are not verified by this stand-in");
    }

    Subject getSubject();

    interface Subject {
        Identity getIdentity();

        UUID getUserId();

        UUID getUserListId();
    }

    interface Identity {
        String name();

        String accountsService();
    }
}
