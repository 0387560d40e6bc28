// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an allowed sign-in method.
package com.e1c.g5rt.app.manager.domain.allowedauth;

import com.e1c.annotations.Nullable;

/** One authentication method that an application permits. */
public record AllowedAuth(ServiceType serviceType, @Nullable String serviceId, boolean isSecondFactorRequired) {
}
