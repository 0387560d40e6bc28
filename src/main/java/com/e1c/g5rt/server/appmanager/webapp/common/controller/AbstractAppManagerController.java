/*
 * Base class for the app manager controllers that turns a request into a locale list, an
 * authenticated principal, and checked input objects. Spring injects the auth manager, the
 * scheduler, the user manager and the validator into the protected fields. Authentication tries a
 * signed token from the Authorization header first, then the web session, then the anonymous
 * principal, with every step subscribed on the injected scheduler.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.controller;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.identity.BuiltinPrincipals;
import com.e1c.g5rt.appengine.core.variant.shared.identity.IIdentity;
import com.e1c.g5rt.appengine.core.variant.shared.identity.IPrincipal;
import com.e1c.g5rt.appengine.core.variant.shared.identity.Identity;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserPrincipal;
import com.e1c.g5rt.server.appmanager.webapp.common.session.AppManagerSession;
import com.e1c.g5rt.server.auth.oidc.OidcToken;
import com.e1c.g5rt.server.authmanager.system.SystemAuthManager;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.api.ValidationRule;
import com.e1c.g5rt.server.validation.api.Validator;
import com.e1c.g5rt.usermanager.api.IUserManagerFacade;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Scheduler;

public abstract class AbstractAppManagerController {
    protected final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    protected SystemAuthManager systemAuthManager;

    /**
     * The qualifier picks the AppManagerWebFluxScheduler bean, so authentication work runs on its
     * worker pool.
     */
    @Autowired
    @Qualifier("AppmanagerWebFluxScheduler")
    protected Scheduler scheduler;

    @Autowired
    protected IUserManagerFacade userManagerFacade;

    @Autowired
    protected Validator validator;

    @Nonnull
    protected List<Locale> resolveLocales(ServerWebExchange exchange) {
        try {
            // A malformed Accept-Language header makes this call throw IllegalArgumentException;
            // the catch logs the raw header and the caller gets an empty list instead of a failed
            // request.
            return exchange.getRequest().getHeaders().getAcceptLanguageAsLocales();
        } catch (IllegalArgumentException e) {
            log.warn("Cannot parse requested {}: {}", HttpHeaders.ACCEPT_LANGUAGE,
                    exchange.getRequest().getHeaders().get(HttpHeaders.ACCEPT_LANGUAGE), e);
        }
        return List.of();
    }

    @Nonnull
    protected Mono<IPrincipal> authenticate(ServerWebExchange exchange) {
        // Each fallback runs only when the step before it completes empty. An error, such as the
        // FORBIDDEN raised for a valid token whose user is missing, propagates and never reaches
        // the session or anonymous step.
        return this.authenticateByToken(exchange)
                .switchIfEmpty(this.authenticateBySession(exchange).subscribeOn(scheduler))
                .switchIfEmpty(Mono.just(BuiltinPrincipals.anonymous()).subscribeOn(scheduler))
                .subscribeOn(scheduler);
    }

    @Nonnull
    private Mono<IPrincipal> authenticateByToken(ServerWebExchange exchange) {
        // A null returned from the callable gives an empty Mono, which is what lets the session
        // fallback run.
        return Mono.fromCallable(() -> {
            // The header is checked against the system signing key; a null result means there is
            // no usable token, and control moves on to the session.
            OidcToken token = OidcToken.parse(exchange.getRequest().getHeaders().getFirst("Authorization"), systemAuthManager.getSigningKey());
            if (token == null) {
                return null;
            }

            IIdentity identity = new Identity(token.getSubject().getIdentity().name(), token.getSubject().getIdentity().accountsService());
            // Identities from the "service" accounts service become the system principal with no
            // user lookup.
            if ("service".equals(identity.accountsService())) {
                return BuiltinPrincipals.system();
            }

            // The user is looked up by both user id and user list id from the token subject, and
            // the principal keeps the identity built above.
            return userManagerFacade.userLocator()
                    .findById(token.getSubject().getUserId(), token.getSubject().getUserListId())
                    .map(user -> (IPrincipal) new UserPrincipal(new UserId(user.id(), user.userList().id()), user.name(), identity))
                    .orElseThrow(() -> {
                        log.trace("User not found for identity: {}", identity);
                        // Thrown inside the callable, so Mono.fromCallable turns it into an error
                        // signal.
                        throw new ResponseStatusException(HttpStatus.FORBIDDEN);
                    });
        });
    }

    private Mono<IPrincipal> authenticateBySession(ServerWebExchange exchange) {
        // Yields the stored principal only when the session is marked authenticated; otherwise it
        // stays empty, so the anonymous principal is used.
        return exchange.getSession().flatMap(session -> {
            AppManagerSession appSession = AppManagerSession.forSession(session);
            return appSession.isAuthenticated() ? Mono.just(appSession.getPrincipal()) : Mono.empty();
        });
    }

    protected final <E> E validate(E target, String operationName) {
        // The request carries the runtime class of the target and the operation name under the
        // default rule. The same target is returned so a call can wrap an argument inline.
        validator.validate(ValidationRequestBuilder.of(target).withType(target.getClass()).withName(operationName).withRule(ValidationRule.DEFAULT).build());
        return target;
    }

}
