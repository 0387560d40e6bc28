/*
 * Warns at startup when the application manager's domain lets a user sign in as "api" with the
 * password "api". On activation in the InfrastructureComponents-Init group, it reads the domain's
 * name-password authenticator configs and asks the user store behind each one whether that pair
 * exists. The first match is reported through the logger and, unless the instance runs quiet, on
 * standard output.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.instance.api.IInstanceProperties;
import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.chassis.app.security.auth.api.authenticator.IAuthenticatorsReader;
import com.e1c.chassis.app.security.auth.api.store.IUserStoreReader;
import com.e1c.chassis.app.security.auth.config.AuthenticatorConfig;
import com.e1c.chassis.app.security.auth.config.DefaultNamePasswordAuthenticatorConfig;
import com.e1c.g5rt.server.appmanager.auth.AuthDomainProvider;
import com.e1c.g5rt.server.instance.lifecycle.LifecycleLogs;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AuthManager.PaasUserStoresWeakCredentialsChecker")
public class PaasUserStoresWeakCredentialsChecker {

	private static final Logger LOGGER = LoggerFactory.getLogger(PaasUserStoresWeakCredentialsChecker.class);

	private final IAuthenticatorsReader authenticatorsReader;
	private final IUserStoreReader userStoreReader;
	private final IInstanceProperties instanceProperties;
	private final AuthDomainProvider domainProvider;

	@Autowired
	PaasUserStoresWeakCredentialsChecker(IAuthenticatorsReader authenticatorsReader, IUserStoreReader userStoreReader,
			IInstanceProperties instanceProperties, AuthDomainProvider domainProvider) {
		this.authenticatorsReader = authenticatorsReader;
		this.userStoreReader = userStoreReader;
		this.instanceProperties = instanceProperties;
		this.domainProvider = domainProvider;
	}

	@Activate
	@LifecycleGroup("InfrastructureComponents-Init")
	void checkWeakCredentials() {
		String domain = domainProvider.getDomain();
		LifecycleLogs.LOGGER.debug("Application manager security credential will be checked (domain \"{}\").", domain);
		// Only configs of the DefaultNamePasswordAuthenticatorConfig type are requested, and the
		// cast in the loop relies on this. An empty list means no check and no warning.
		@Nonnull
		List<AuthenticatorConfig> authenticatorConfigs = authenticatorsReader.readAuthenticatorConfigsForDomain(
				domain, DefaultNamePasswordAuthenticatorConfig.class);
		LifecycleLogs.LOGGER.debug("Authenticator config has been read.");
		for (AuthenticatorConfig authenticatorConfig : authenticatorConfigs) {
			String userStoreName = ((DefaultNamePasswordAuthenticatorConfig) authenticatorConfig)
					.getUserStoreConfig().getName();
			// The map pairs the credential name with its value, and each authenticator is checked
			// against its own user store, looked up by name.
			if (userStoreReader.isExistUserWithCredentials(userStoreName, Map.of("api", "api"))) {
				LifecycleLogs.LOGGER.debug("Authenticator config contains insecure credentials.");
				LOGGER.warn(IMessageList.Messages.insecureCredentials());
				// A quiet instance gets only the log warning.
				if (!instanceProperties.isQuiet()) {
					System.out.println(IMessageList.Messages.insecureCredentials());
				}
				// Stops after the first match, so the warning appears once even if several stores
				// hold the pair.
				break;
			}
		}
	}

}
