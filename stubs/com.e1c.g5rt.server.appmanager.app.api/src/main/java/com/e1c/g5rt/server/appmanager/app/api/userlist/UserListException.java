// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a failed change of an application's user lists.
package com.e1c.g5rt.server.appmanager.app.api.userlist;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A failed change of an application's user lists. */
public class UserListException extends AppManagerException {
    public UserListException(String message) {
        super(message);
    }
}
