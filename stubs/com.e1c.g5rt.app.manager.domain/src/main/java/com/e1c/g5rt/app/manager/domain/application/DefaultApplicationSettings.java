// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the settings of a default application.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;

import java.util.List;

/** Settings of a default-type application, which add debugging and the allowed sign-in methods. */
public class DefaultApplicationSettings extends ApplicationSettings {
    private final Boolean debugEnabled;
    private final List<AllowedAuth> allowedAuths;

    DefaultApplicationSettings(Builder builder, Boolean debugEnabled, List<AllowedAuth> allowedAuths) {
        super(builder);
        this.debugEnabled = debugEnabled;
        this.allowedAuths = allowedAuths;
    }

    public Boolean isDebugEnabled() {
        return debugEnabled;
    }

    public List<AllowedAuth> allowedAuths() {
        return allowedAuths;
    }
}
