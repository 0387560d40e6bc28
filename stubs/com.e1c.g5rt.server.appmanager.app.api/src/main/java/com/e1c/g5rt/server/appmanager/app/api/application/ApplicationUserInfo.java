// Stand-in for com.e1c.g5rt.server.appmanager.app.api: one user of an application to reconnect.
package com.e1c.g5rt.server.appmanager.app.api.application;

import java.util.UUID;

/** Binds the application's user record userRef to the user of a user list. */
public record ApplicationUserInfo(UUID user, UUID userList, UUID userRef) {
}
