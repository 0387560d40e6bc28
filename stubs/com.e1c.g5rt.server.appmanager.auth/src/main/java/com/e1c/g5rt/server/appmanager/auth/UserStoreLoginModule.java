/* Stand-in for the outside sign-in service: a JAAS login module over the settings' user store. */
package com.e1c.g5rt.server.appmanager.auth;

import com.e1c.chassis.app.security.auth.api.store.SettingsUserStore;

import java.io.IOException;
import java.security.Principal;
import java.util.Arrays;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AccountNotFoundException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class UserStoreLoginModule implements LoginModule {
    static final String STORE = "store";

    private Subject subject;
    private CallbackHandler handler;
    private SettingsUserStore store;
    private Principal principal;

    @Override
    public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> sharedState, Map<String, ?> options) {
        this.subject = subject;
        this.handler = handler;
        this.store = (SettingsUserStore) options.get(STORE);
    }

    @Override
    public boolean login() throws LoginException {
        NameCallback name = new NameCallback("name");
        PasswordCallback password = new PasswordCallback("password", false);
        try {
            handler.handle(new Callback[] {name, password});
        } catch (IOException | UnsupportedCallbackException e) {
            throw new LoginException(e.toString());
        }
        String expected = store.findPassword(name.getName());
        if (expected == null) {
            throw new AccountNotFoundException(name.getName());
        }
        if (!Arrays.equals(expected.toCharArray(), password.getPassword())) {
            throw new FailedLoginException(name.getName());
        }
        String userName = name.getName();
        principal = () -> userName;
        return true;
    }

    @Override
    public boolean commit() {
        subject.getPrincipals().add(principal);
        return true;
    }

    @Override
    public boolean abort() {
        principal = null;
        return true;
    }

    @Override
    public boolean logout() {
        subject.getPrincipals().remove(principal);
        return true;
    }
}
