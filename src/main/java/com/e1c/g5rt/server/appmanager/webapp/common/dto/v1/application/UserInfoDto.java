/*
 * Outgoing JSON view of a user's identity, presentation, reference, admin and login flags and
 * claims, which UserInfoMapper builds from a UserInfo. Each field is exposed through a getter
 * bound to a key constant. The class has no Jackson creator; instances come from its constructor.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.Map;
import java.util.UUID;

public final class UserInfoDto {

    /**
     * The user and user-list keys match those of UserIdDto, so both name the identity fields the
     * same way in JSON.
     */
    static final String USER_KEY = "user";
    static final String USER_LIST_KEY = "user-list";
    private static final String PRESENTATION_KEY = "presentation";
    private static final String IS_ADMIN_KEY = "is-admin";
    private static final String WAS_SUCCESSFUL_LOGIN_KEY = "was-successful-login";
    private static final String USER_REFERENCE_KEY = "user-reference";
    private static final String LOGIN_FORBIDDEN_KEY = "login-forbidden";
    private static final String TOKEN_ACCESS_ENABLED_KEY = "token-access-enabled";
    private static final String CLAIMS_KEY = "claims";

    /**
     * Fields are stored exactly as given, with no null checks or copying; claims keeps the
     * caller's map instance.
     */
    private final UUID user;
    private final UUID userList;
    private final String presentation;
    private final UUID userReference;
    private final boolean isAdmin;
    private final boolean wasSuccessfulLogin;
    private final boolean loginForbidden;
    private final boolean tokenAccessEnabled;
    private final Map<String, String> claims;

    /**
     * Four booleans sit side by side in the order isAdmin, wasSuccessfulLogin, loginForbidden,
     * tokenAccessEnabled; UserInfoMapper passes them in that order, so any reordering must change
     * both places.
     */
    public UserInfoDto(UUID user, UUID userList, String presentation, UUID userReference, boolean isAdmin,
                       boolean wasSuccessfulLogin, boolean loginForbidden, boolean tokenAccessEnabled,
                       Map<String, String> claims) {
        this.user = user;
        this.userList = userList;
        this.presentation = presentation;
        this.userReference = userReference;
        this.isAdmin = isAdmin;
        this.wasSuccessfulLogin = wasSuccessfulLogin;
        this.loginForbidden = loginForbidden;
        this.tokenAccessEnabled = tokenAccessEnabled;
        this.claims = claims;
    }

    @Nonnull
    @JsonGetter(USER_KEY)
    public UUID getUser() {
        return user;
    }

    @Nonnull
    @JsonGetter(USER_LIST_KEY)
    public UUID getUserList() {
        return userList;
    }

    @Nonnull
    @JsonGetter(PRESENTATION_KEY)
    public String getPresentation() {
        return presentation;
    }

    @Nonnull
    @JsonGetter(IS_ADMIN_KEY)
    public boolean isAdmin() {
        return isAdmin;
    }

    @Nonnull
    @JsonGetter(WAS_SUCCESSFUL_LOGIN_KEY)
    public boolean isWasSuccessfulLogin() {
        return wasSuccessfulLogin;
    }

    @Nonnull
    @JsonGetter(USER_REFERENCE_KEY)
    public UUID getUserReference() {
        return userReference;
    }

    @Nonnull
    @JsonGetter(LOGIN_FORBIDDEN_KEY)
    public boolean isLoginForbidden() {
        return loginForbidden;
    }

    @Nonnull
    @JsonGetter(TOKEN_ACCESS_ENABLED_KEY)
    public boolean isTokenAccessEnabled() {
        return tokenAccessEnabled;
    }

    /**
     * Claims are written as a JSON object of string keys to string values.
     */
    @Nonnull
    @JsonGetter(CLAIMS_KEY)
    public Map<String, String> getClaims() {
        return claims;
    }

    /**
     * Includes the identifiers and the admin, login-forbidden and token-access flags, but leaves
     * out wasSuccessfulLogin and claims.
     */
    @Override
    public String toString() {
        return "UserInfoDto{" + "user=" + user + ", userList=" + userList + ", presentation=\'" + presentation +
                '\'' + ", userReference=" + userReference + ", isAdmin=" + isAdmin + ", loginForbidden=" +
                loginForbidden + ", tokenAccessEnabled=" + tokenAccessEnabled + '}';
    }
}
