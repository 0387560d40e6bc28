// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a network host permission list.
package com.e1c.g5rt.app.manager.domain.permissions;

import com.e1c.annotations.Nullable;

import java.util.List;

/** Hosts that an application may reach (whitelist) or may not reach (blacklist); one list is set. */
public final class NetworkPermissions {
    private final List<String> whitelist;
    private final List<String> blacklist;

    private NetworkPermissions(@Nullable List<String> whitelist, @Nullable List<String> blacklist) {
        this.whitelist = whitelist;
        this.blacklist = blacklist;
    }

    public static NetworkPermissions ofWhileList(List<String> whitelist) {
        return new NetworkPermissions(whitelist, null);
    }

    public static NetworkPermissions ofBlackList(List<String> blacklist) {
        return new NetworkPermissions(null, blacklist);
    }

    /** Throws InvalidPermissionException when the list is missing or holds an empty or blank entry. */
    public void validate() {
        SqlPermissions.checkEntries("host", whitelist != null ? whitelist : blacklist);
    }

    @Nullable
    public List<String> getWhitelist() {
        return whitelist;
    }

    @Nullable
    public List<String> getBlacklist() {
        return blacklist;
    }
}
