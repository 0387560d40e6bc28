// Stand-in for the outside library com.e1c.g5rt.appengine.core.variant.shared: the caller.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/** The authenticated caller. */
public interface IPrincipal {
}
