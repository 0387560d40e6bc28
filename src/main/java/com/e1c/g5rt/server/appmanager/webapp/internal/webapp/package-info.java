/**
 * Makes parameters in this package non-null unless marked nullable.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import com.e1c.annotations.ParametersAreNonnullByDefault;
