// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a failed call to the user manager.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A failed call to the user manager. */
public class UserManagerOperationException extends AppManagerException {
}
