/* Stand-in for the outside webflux support library: a failure of the login subsystem itself, answered with 500. */
package com.e1c.g5rt.server.webflux.support.failures.exceptions;

import javax.security.auth.login.LoginException;

public class AuthLoginFailureException extends FailureException {
    public AuthLoginFailureException(LoginException cause) {
        super(() -> "Ошибка подсистемы входа: " + cause.getLocalizedMessage(), cause);
    }
}
