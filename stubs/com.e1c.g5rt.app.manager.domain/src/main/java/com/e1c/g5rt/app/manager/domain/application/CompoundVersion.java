// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's version pair.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.annotations.Nullable;

/** The instance version with the external version, when it is known. */
public record CompoundVersion(Version instanceVersion, @Nullable Version externalVersion) {
    public static CompoundVersion create(Version instanceVersion, @Nullable Version externalVersion) {
        return new CompoundVersion(instanceVersion, externalVersion);
    }

    public boolean isExternalVersionKnown() {
        return externalVersion != null;
    }
}
