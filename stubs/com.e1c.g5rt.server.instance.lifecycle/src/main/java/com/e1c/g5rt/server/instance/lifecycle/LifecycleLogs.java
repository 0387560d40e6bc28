/* Stand-in for the outside server lifecycle library: the lifecycle logger. */
package com.e1c.g5rt.server.instance.lifecycle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LifecycleLogs {
    public static final Logger LOGGER = LoggerFactory.getLogger("lifecycle");

    private LifecycleLogs() {
    }
}
