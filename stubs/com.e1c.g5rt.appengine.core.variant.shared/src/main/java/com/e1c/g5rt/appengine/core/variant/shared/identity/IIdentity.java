// Stand-in for the outside library com.e1c.g5rt.appengine.core.variant.shared: an external identity.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/** An account in an accounts service. */
public interface IIdentity {
    String accountsService();
}
