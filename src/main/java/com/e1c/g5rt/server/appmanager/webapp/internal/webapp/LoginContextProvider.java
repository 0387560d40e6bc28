/*
 * Creates JAAS login contexts for the application manager's authentication domain. On activation
 * in the InfrastructureComponents-Init group, it reads the domain name from AuthDomainProvider and
 * checks that a LoginContext can be built for that domain. AppManagerApiAuthWebFilter later calls
 * createLoginContext for each request, which depends on the domain stored here.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.chassis.app.security.auth.api.callback.NamePasswordCallbackHandler;
import com.e1c.chassis.gears.classloader.ContextClassLoaderTemplate;
import com.e1c.chassis.gears.operation.Either;
import com.e1c.g5rt.server.appmanager.auth.AuthDomainProvider;
import com.e1c.g5rt.server.instance.lifecycle.LifecycleLogs;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AuthManager.LoginContextProvider")
class LoginContextProvider {

	@Nonnull
	private final AuthDomainProvider domainProvider;

	/**
	 * Set only by verifyLoginPossibility, so createLoginContext relies on activation having run
	 * first.
	 */
	private String domain;

	@Autowired
	LoginContextProvider(@Nonnull AuthDomainProvider domainProvider) {
		this.domainProvider = domainProvider;
	}

	@Activate
	@LifecycleGroup("InfrastructureComponents-Init")
	void verifyLoginPossibility() {
		domain = domainProvider.getDomain();
		LifecycleLogs.LOGGER.debug("Login possibility for domain {} will be checked.", domain);
		try {
			checkDefaultLogin();
			LifecycleLogs.LOGGER.debug("Login possibility for domain {} has been checked.", domain);
		} catch (Exception e) {
			// The exception is logged and rethrown, so a failed check fails activation.
			LifecycleLogs.LOGGER.debug("Login possibility check for domain {} failed.", domain, e);
			throw e;
		}
	}

	LoginContext createLoginContext(CallbackHandler handler) throws LoginException {
		// The filter class's loader is fetched inside a privileged action and installed as the
		// context class loader while the context is built.
		ClassLoader classLoader = AccessController.doPrivileged(
				(PrivilegedAction<ClassLoader>) AppManagerApiAuthWebFilter.class::getClassLoader);
		// The login context is created with this module's class loader as the context class loader
		Either instantiationResult = (Either) new ContextClassLoaderTemplate(classLoader).execute((ignore) -> {
			try {
				// A checked LoginException is carried out of the lambda as the left side of Either
				// and rethrown below; a success is the right side.
				return Either.fromRight(new LoginContext(domain, handler));
			} catch (LoginException e) {
				return Either.fromLeft(e);
			}
		});
		if (instantiationResult.isLeft()) {
			throw (LoginException) instantiationResult.toLeft();
		}
		return (LoginContext) instantiationResult.toRight();
	}

	void checkDefaultLogin() {
		try {
			// Only builds a context with an empty name and password and never calls login. It
			// checks that the domain's login configuration can be loaded, not any credentials.
			createLoginContext(new NamePasswordCallbackHandler("", ""));
		} catch (LoginException e) {
			// Turns the construction failure into an unchecked exception carrying the login-module
			// message.
			throw new IllegalArgumentException(IMessageList.Messages.problemsWithLoginModule(), e);
		}
	}
}
