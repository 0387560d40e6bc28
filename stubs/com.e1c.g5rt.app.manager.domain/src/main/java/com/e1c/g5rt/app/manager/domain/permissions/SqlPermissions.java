// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the SQL access permission lists.
package com.e1c.g5rt.app.manager.domain.permissions;

import com.e1c.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/** What SQL an application may run (whitelist) or may not run (blacklist); exactly one list is set. */
public final class SqlPermissions {
    private final List<String> whitelist;
    private final List<String> blacklist;

    public SqlPermissions(@Nullable List<String> whitelist, @Nullable List<String> blacklist) {
        this.whitelist = whitelist;
        this.blacklist = blacklist;
    }

    /** Throws InvalidPermissionException unless exactly one list is set and no entry is empty or blank. */
    public void validate() {
        if ((whitelist == null) == (blacklist == null)) {
            throw new InvalidPermissionException("Exactly one of the SQL whitelist and blacklist must be set");
        }
        checkEntries("SQL", whitelist != null ? whitelist : blacklist);
    }

    /** The whitelist, empty when the blacklist is set. */
    public Collection<String> getWhitelist() {
        return whitelist == null ? List.of() : whitelist;
    }

    /** The blacklist, empty when the whitelist is set. */
    public Collection<String> getBlacklist() {
        return blacklist == null ? List.of() : blacklist;
    }

    static void checkEntries(String kind, @Nullable List<String> entries) {
        if (entries == null) {
            throw new InvalidPermissionException("The " + kind + " permission list must be set");
        }
        for (String entry : entries) {
            if (entry == null || entry.isBlank()) {
                throw new InvalidPermissionException("A " + kind + " permission entry must not be empty");
            }
        }
    }
}
