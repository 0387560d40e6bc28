// Stand-in for com.e1c.g5rt.server.appmanager.app.api: an application that another change holds.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** An application that another change holds. */
public class ApplicationLockException extends AppManagerException {
}
