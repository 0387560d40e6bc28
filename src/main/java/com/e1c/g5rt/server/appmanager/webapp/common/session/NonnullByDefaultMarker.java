package com.e1c.g5rt.server.appmanager.webapp.common.session;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Carries the nonnull-by-default annotation for parameters and declares no members.
 */
@ParametersAreNonnullByDefault
interface NonnullByDefaultMarker {
}
