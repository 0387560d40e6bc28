// Stand-in for the outside library com.e1c.g5rt.appengine.core.variant.shared: a user's claims.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

import java.util.Map;
import java.util.UUID;

/** A user of an application with its flags and claims, filled field by field. */
public class UserInfo {
    public UserId userId;
    public String presentation;
    public UUID userRef;
    public boolean isAdmin;
    public boolean wasSuccessfulLogin;
    public boolean loginForbidden;
    public boolean enableAccessByToken;
    public Map<String, String> claims;
}
