/* Stand-in for the outside sign-in configuration: a name and password authenticator over a user store. */
package com.e1c.chassis.app.security.auth.config;

public class DefaultNamePasswordAuthenticatorConfig extends AuthenticatorConfig {
    private final UserStoreConfig userStoreConfig;

    public DefaultNamePasswordAuthenticatorConfig(String userStoreName) {
        this.userStoreConfig = new UserStoreConfig(userStoreName);
    }

    public UserStoreConfig getUserStoreConfig() {
        return userStoreConfig;
    }

    public static final class UserStoreConfig {
        private final String name;

        UserStoreConfig(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
