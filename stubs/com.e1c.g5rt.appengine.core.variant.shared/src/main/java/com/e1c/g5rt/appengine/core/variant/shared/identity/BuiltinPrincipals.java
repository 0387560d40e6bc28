// Stand-in for the outside library com.e1c.g5rt.appengine.core.variant.shared: the built-in callers.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/** The anonymous and the system principal, one instance each. */
public final class BuiltinPrincipals {
    private enum Builtin implements IPrincipal { ANONYMOUS, SYSTEM }

    private BuiltinPrincipals() {
    }

    public static IPrincipal anonymous() {
        return Builtin.ANONYMOUS;
    }

    public static IPrincipal system() {
        return Builtin.SYSTEM;
    }
}
