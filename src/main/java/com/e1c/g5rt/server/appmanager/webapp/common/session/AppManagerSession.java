/*
 * Wraps a WebFlux WebSession and keeps the login flow as a state machine in its attributes.
 * beginAuthentication moves from NOT_AUTHENTICATED to AUTHENTICATION_IN_PROGRESS and stores the
 * redirect URI and OIDC auth state, completeAuthentication moves to AUTHENTICATED and stores the
 * token, and authorize moves to AUTHORIZED and stores a non-anonymous principal. Each step checks
 * the current state and throws IllegalStateException when called out of order. The getters read
 * the stored attributes and throw when one is absent.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.session;

import static com.e1c.g5rt.appengine.core.variant.shared.identity.BuiltinPrincipals.anonymous;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.identity.IPrincipal;
import com.e1c.g5rt.server.auth.oidc.OidcToken;
import com.e1c.g5rt.server.auth.oidc.state.OidcAuthState;

import org.springframework.web.server.WebSession;
import org.springframework.web.util.UriComponents;

public final class AppManagerSession {

	/**
	 * Keys into the shared session attribute map; any other code writing the same keys would
	 * overwrite this state.
	 */
	private static final String APP_REDIRECT_URI_ATTRIBUTE = "appRedirectUri";
	private static final String PRINCIPAL_ATTRIBUTE = "principal";
	private static final String OIDC_AUTH_STATE_ATTRIBUTE = "oidcAuthState";
	private static final String AUTH_TOKEN_ATTRIBUTE = "authToken";
	private static final String STATE_ATTRIBUTE = "state";

	private final WebSession session;

	/**
	 * The wrapper keeps no state of its own, so several wrappers over one session see the same
	 * values.
	 */
	public static AppManagerSession forSession(WebSession session) {
		checkArgument(session != null, "session must not be null");
		return new AppManagerSession(session);
	}

	// Following attributes are stored in session
	// appRedirectUri -> UriComponents
	// principal -> IPrincipal
	// oidcAuthState -> OidcAuthState
	// authToken -> OidcToken
	// state -> AuthenticationState
	private AppManagerSession(WebSession session) {
		this.session = session;
	}

	/**
	 * A session with no state attribute counts as NOT_AUTHENTICATED; one in progress is neither
	 * not authenticated nor authenticated.
	 */
	public boolean isNotAuthenticated() {
		return getState() == AuthenticationState.NOT_AUTHENTICATED;
	}

	public boolean isAuthenticated() {
		AuthenticationState state = getState();
		// AUTHORIZED is reached only after AUTHENTICATED, so both count as authenticated.
		return state == AuthenticationState.AUTHENTICATED || state == AuthenticationState.AUTHORIZED;
	}

	public boolean isAuthorized() {
		return getState() == AuthenticationState.AUTHORIZED;
	}

	public UriComponents getAppRedirectUri() {
		return getAttribute(APP_REDIRECT_URI_ATTRIBUTE);
	}

	public IPrincipal getPrincipal() {
		return getAttribute(PRINCIPAL_ATTRIBUTE);
	}

	public OidcAuthState getOidcAuthState() {
		return getAttribute(OIDC_AUTH_STATE_ATTRIBUTE);
	}

	public OidcToken getAuthToken() {
		return getAttribute(AUTH_TOKEN_ATTRIBUTE);
	}

	public void beginAuthentication(UriComponents appRedirectUri, OidcAuthState oidcAuthState) {
		checkArgument(appRedirectUri != null, "appRedirectUri must not be null");
		checkArgument(oidcAuthState != null, "oidcAuthState must not be null");
		// Only the initial state may begin; calling again while in progress or after login throws
		// IllegalStateException.
		checkState(getState() == AuthenticationState.NOT_AUTHENTICATED, "authentication in progress");

		// All writes come after every check passes, so a failed precondition leaves the session
		// unchanged.
		this.session.getAttributes().put(STATE_ATTRIBUTE, AuthenticationState.AUTHENTICATION_IN_PROGRESS);
		this.session.getAttributes().put(APP_REDIRECT_URI_ATTRIBUTE, appRedirectUri);
		this.session.getAttributes().put(OIDC_AUTH_STATE_ATTRIBUTE, oidcAuthState);
	}

	public void completeAuthentication(OidcToken authToken) {
		checkArgument(authToken != null, "token must not be null");
		checkState(getState() == AuthenticationState.AUTHENTICATION_IN_PROGRESS,
				"authentication is not in progress");

		this.session.getAttributes().put(STATE_ATTRIBUTE, AuthenticationState.AUTHENTICATED);
		this.session.getAttributes().put(AUTH_TOKEN_ATTRIBUTE, authToken);
	}

	public void authorize(IPrincipal principal) {
		checkArgument(principal != null, "principal must not be null");
		// The anonymous principal is rejected, so this method never leaves the session AUTHORIZED
		// for it.
		checkArgument(!anonymous().equals(principal), "cannot authorize anonymous principal");
		checkState(getState() == AuthenticationState.AUTHENTICATED, "session is not authenticated");

		this.session.getAttributes().put(STATE_ATTRIBUTE, AuthenticationState.AUTHORIZED);
		this.session.getAttributes().put(PRINCIPAL_ATTRIBUTE, principal);
	}

	@Nonnull
	private AuthenticationState getState() {
		// An absent state attribute reads as NOT_AUTHENTICATED, so a fresh session needs no setup.
		return session.getAttributeOrDefault(STATE_ATTRIBUTE, AuthenticationState.NOT_AUTHENTICATED);
	}

	private <T> T getAttribute(String attributeName) {
		Object attr = session.getAttribute(attributeName);
		// Getters throw IllegalStateException rather than return null; for example getPrincipal
		// before authorize fails, so callers check the state first.
		checkState(attr != null, "%s must not be null", attributeName);

		//noinspection unchecked
		return (T) attr;
	}
}
