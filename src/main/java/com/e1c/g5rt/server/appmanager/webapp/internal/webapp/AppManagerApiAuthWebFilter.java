/*
 * Guards the application manager API with HTTP Basic authentication. filter first wraps the
 * exchange so that the request URI is normalized and the context path has slash runs collapsed,
 * and both the path check and the rest of the chain see that wrapped request. Requests outside
 * /manager/api/v1/ pass straight on. For the rest, the Authorization header is decoded into a name
 * and password and logged in through a JAAS LoginContext from LoginContextProvider, and a failure
 * at any step is thrown before the chain continues.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.security.auth.api.callback.NamePasswordCallbackHandler;
import com.e1c.chassis.gears.base.GearsStrings;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.FailureException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.LocalizedFailureException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.AuthLoginFailureException;
import com.google.common.annotations.VisibleForTesting;

import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.security.auth.Subject;
import javax.security.auth.login.AccountException;
import javax.security.auth.login.CredentialException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.server.RequestPath;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.http.server.reactive.ServerHttpRequestDecorator;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.ServerWebExchangeDecorator;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

@Component("AppManager.AppManagerApiAuthWebFilter")
public class AppManagerApiAuthWebFilter implements WebFilter {

	/**
	 * Scheme name passed with each unauthorized failure. The prefix adds one space, and the header
	 * must start with it exactly, case included, so "basic abc" is rejected.
	 */
	private static final String BASIC_SCHEME = "Basic";
	private static final String BASIC_AUTH_PREFIX = BASIC_SCHEME + " ";
	/**
	 * Compared against the lowercased path, so this constant must stay lowercase and keep its
	 * trailing slash.
	 */
	private static final String MANAGER_API_PATH = "/manager/api/v1/";

	/**
	 * Matches one or more consecutive slashes, so the context path "//app" is reduced to "/app".
	 */
	@Nonnull
	private static final Pattern SLASH_RUN_PATTERN = Pattern.compile("(/+)");

	@Nonnull
	private final LoginContextProvider loginContextProvider;

	@Autowired
	public AppManagerApiAuthWebFilter(@Nonnull LoginContextProvider loginContextProvider) {
		this.loginContextProvider = loginContextProvider;
	}

	@Nonnull
	@Override
	public Mono<Void> filter(
			@Nonnull ServerWebExchange exchange, @Nonnull WebFilterChain chain) {
		// The decorated exchange is built before the path check so that the check and downstream
		// handlers read the same normalized URI and path.
		ServerWebExchangeDecorator decoratedExchange = createDecoratedExchange(exchange);

		if (!isManagerApiPath(decoratedExchange)) {
			return chain.filter(decoratedExchange);
		}

		HttpHeaders headers = decoratedExchange.getRequest().getHeaders();
		// Throws on any failure, so the chain runs only after a successful login; the returned
		// Subject is not kept here.
		authenticate(headers);

		return chain.filter(decoratedExchange);
	}

	@Nonnull
	@VisibleForTesting
	ServerWebExchangeDecorator createDecoratedExchange(ServerWebExchange exchange) {
		// The normalized URI and the rebuilt path are computed on first use and then reused for
		// the rest of this request.
		ServerHttpRequestDecorator requestDecorator = new ServerHttpRequestDecorator(exchange.getRequest()) {

			URI cachedUri;
			RequestPath cachedPath;

			@Override
			public URI getURI() {
				if (cachedUri == null) {
					// URI.normalize drops "." segments and resolves ".." against the segment
					// before it, so /manager/x/../api/v1/ becomes /manager/api/v1/.
					cachedUri = super.getURI().normalize();
				}
				return cachedUri;
			}

			@Override
			public RequestPath getPath() {
				if (cachedPath == null) {
					// The path is rebuilt from the normalized URI, not taken from the wrapped
					// request, and the original context path, with its slash runs collapsed, is
					// passed to RequestPath.parse as the context path.
					cachedPath = RequestPath.parse(getURI(),
							SLASH_RUN_PATTERN.matcher(super.getPath().contextPath().value()).replaceAll("/"));
				}
				return cachedPath;
			}
		};

		return new ServerWebExchangeDecorator(exchange) {

			@Override
			public ServerHttpRequest getRequest() {
				return requestDecorator;
			}
		};
	}

	private boolean isManagerApiPath(ServerWebExchange exchange) {
		String path = exchange.getRequest().getPath().value().toLowerCase(Locale.US);
		// The second branch matches the prefix without its trailing slash: "/Manager/API/v1"
		// lowercases to "/manager/api/v1", and adding "/" makes it equal the constant.
		return path.startsWith(MANAGER_API_PATH)
				|| MANAGER_API_PATH.equals(path + '/');
	}

	@Nonnull
	private Subject authenticate(HttpHeaders headers) {
		String authHeader = headers.getFirst(HttpHeaders.AUTHORIZATION);

		// A missing header and an empty header fail alike, with the same unauthorized message as a
		// wrong scheme.
		if (GearsStrings.isNullOrEmpty(authHeader)) {
			throw new LocalizedFailureException(IMessageList.Messages::unauthorized, List.of(BASIC_SCHEME));
		}

		if (!authHeader.startsWith(BASIC_AUTH_PREFIX)) {
			throw new LocalizedFailureException(IMessageList.Messages::unauthorized, List.of(BASIC_SCHEME));
		}

		CharSequence authDataEncoded = authHeader.substring(BASIC_AUTH_PREFIX.length());
		Charset charset = StandardCharsets.UTF_8;
		byte[] authData;
		try {
			// Uses the basic Base64 decoder. A character outside its alphabet or bad padding
			// raises IllegalArgumentException, which is reported as a decode failure rather than
			// as unauthorized.
			authData = Base64.getDecoder().decode(authDataEncoded.toString().getBytes(charset));
		} catch (IllegalArgumentException e) {
			throw new FailureException(IMessageList.Messages::failedToDecodeAuthorizationData, e);
		}

		String authDataDecodedString = new String(authData, charset);

		// Splits at the first colon only, so "user:pa:ss" gives the name "user" and the password
		// "pa:ss". A value with no colon at all is a parse failure.
		int indexOfColon = authDataDecodedString.indexOf(':');
		if (indexOfColon < 0) {
			throw new FailureException(IMessageList.Messages::failedToParseAuthorizationData);
		}

		String username = authDataDecodedString.substring(0, indexOfColon);
		String password = authDataDecodedString.substring(indexOfColon + 1);

		NamePasswordCallbackHandler handler = new NamePasswordCallbackHandler(username, password);
		try {
			LoginContext loginContext = loginContextProvider.createLoginContext(handler);
			loginContext.login();
			return loginContext.getSubject();
		} catch (AccountException | CredentialException | FailedLoginException e) {
			throw new LocalizedFailureException(IMessageList.Messages::unauthorized, e, List.of(BASIC_SCHEME));
		} catch (LoginException le) {
			throw new AuthLoginFailureException(le);
		}
	}
}
