/*
 * Login states, in the order AppManagerSession moves through them.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.session;

enum AuthenticationState {
	NOT_AUTHENTICATED, AUTHENTICATION_IN_PROGRESS, AUTHENTICATED, AUTHORIZED
}
