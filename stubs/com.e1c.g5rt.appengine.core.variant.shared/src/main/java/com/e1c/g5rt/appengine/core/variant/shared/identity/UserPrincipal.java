// Stand-in for the outside library com.e1c.g5rt.appengine.core.variant.shared: a user as caller.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/** A signed-in user of a user list. */
public record UserPrincipal(UserId userId, String name, IIdentity identity) implements IPrincipal {
}
