/* Stand-in for the outside sign-in configuration: the base of authenticator configurations. */
package com.e1c.chassis.app.security.auth.config;

public abstract class AuthenticatorConfig {
}
