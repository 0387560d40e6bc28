/*
 * Stand-in for the outside sign-in library: one user store named in the settings
 * (auth.user-store), with the users of auth.users ("name:password,..."), behind one name and
 * password authenticator of the domain auth.domain.
 */
package com.e1c.chassis.app.security.auth.api.store;

import com.e1c.chassis.app.security.auth.api.authenticator.IAuthenticatorsReader;
import com.e1c.chassis.app.security.auth.config.AuthenticatorConfig;
import com.e1c.chassis.app.security.auth.config.DefaultNamePasswordAuthenticatorConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SettingsUserStore implements IUserStoreReader, IAuthenticatorsReader {
    private final String domain;
    private final String name;
    private final Map<String, String> passwords = new HashMap<>();

    public SettingsUserStore(@Value("${auth.domain}") String domain, @Value("${auth.user-store}") String name,
            @Value("${auth.users:}") List<String> users) {
        this.domain = domain;
        this.name = name;
        for (String user : users) {
            int colon = user.indexOf(':');
            passwords.put(user.substring(0, colon).trim(), user.substring(colon + 1).trim());
        }
    }

    @Override
    public List<AuthenticatorConfig> readAuthenticatorConfigsForDomain(String domain,
            Class<? extends AuthenticatorConfig> type) {
        return this.domain.equals(domain) && type.isAssignableFrom(DefaultNamePasswordAuthenticatorConfig.class)
                ? List.of(new DefaultNamePasswordAuthenticatorConfig(name)) : List.of();
    }

    @Override
    public boolean isExistUserWithCredentials(String userStoreName, Map<String, String> credentials) {
        return name.equals(userStoreName) && !credentials.isEmpty() && credentials.entrySet().stream()
                .allMatch(entry -> entry.getValue().equals(passwords.get(entry.getKey())));
    }

    /** The password of a user, or null when the store has no such user. */
    public String findPassword(String userName) {
        return passwords.get(userName);
    }
}
