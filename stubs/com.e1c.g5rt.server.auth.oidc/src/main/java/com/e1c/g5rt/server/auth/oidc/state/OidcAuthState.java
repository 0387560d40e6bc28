/* Stand-in for the outside OpenID Connect library: the state of a login in progress. */
package com.e1c.g5rt.server.auth.oidc.state;

public final class OidcAuthState {
}
