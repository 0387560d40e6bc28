// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the kind of operating system.
package com.e1c.g5rt.server.appmanager.app.api.application.pult;

import java.util.Locale;

/** The operating system family; its value is the name it has in the answer. */
public enum PultSystemType {
    LINUX("linux"), WINDOWS("windows"), MAC_OS("macos"), OTHER("other");

    private final String value;

    PultSystemType(String value) {
        this.value = value;
    }

    /** The family of an os.name text. */
    public static PultSystemType of(String osName) {
        String name = osName.toLowerCase(Locale.ROOT);
        return name.contains("linux") ? LINUX : name.contains("windows") ? WINDOWS
                : name.contains("mac") ? MAC_OS : OTHER;
    }

    public String getValue() {
        return value;
    }
}
