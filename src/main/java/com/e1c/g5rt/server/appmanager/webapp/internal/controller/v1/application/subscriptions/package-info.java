/**
 * Настройка аннотаций по умолчанию.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.subscriptions;

import com.e1c.annotations.ParametersAreNonnullByDefault;
