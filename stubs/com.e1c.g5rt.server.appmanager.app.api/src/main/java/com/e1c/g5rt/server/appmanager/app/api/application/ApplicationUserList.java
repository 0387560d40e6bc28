// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the settings of a user list connected to an application.
package com.e1c.g5rt.server.appmanager.app.api.application;

/** Whether the list's users are connected when they log in, and whether it is the application's default list. */
public record ApplicationUserList(boolean connectOnLogin, boolean isDefault) {
}
