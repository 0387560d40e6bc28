/* Stand-in for the outside sign-in library: reads the authenticators of a domain. */
package com.e1c.chassis.app.security.auth.api.authenticator;

import com.e1c.chassis.app.security.auth.config.AuthenticatorConfig;

import java.util.List;

public interface IAuthenticatorsReader {
    List<AuthenticatorConfig> readAuthenticatorConfigsForDomain(String domain, Class<? extends AuthenticatorConfig> type);
}
