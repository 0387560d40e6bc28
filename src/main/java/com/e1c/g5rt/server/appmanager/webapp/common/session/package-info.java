/**
 * Carries the nonnull-by-default annotation for parameters.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.server.appmanager.webapp.common.session;

import com.e1c.annotations.ParametersAreNonnullByDefault;
