/*
 * Stand-in for the outside sign-in service: the sign-in domain of the settings (auth.domain), with
 * a JAAS configuration entry of that name that checks names and passwords with UserStoreLoginModule.
 */
package com.e1c.g5rt.server.appmanager.auth;

import com.e1c.chassis.app.security.auth.api.store.SettingsUserStore;

import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AuthDomainProvider {
    private final String domain;

    public AuthDomainProvider(@Value("${auth.domain}") String domain, SettingsUserStore userStore) {
        this.domain = domain;
        AppConfigurationEntry entry = new AppConfigurationEntry(UserStoreLoginModule.class.getName(),
                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Map.of(UserStoreLoginModule.STORE, userStore));
        Configuration.setConfiguration(new Configuration() {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return domain.equals(name) ? new AppConfigurationEntry[] {entry} : null;
            }
        });
    }

    public String getDomain() {
        return domain;
    }
}
