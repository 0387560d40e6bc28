// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a failed preparation of an application's update.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.server.appmanager.app.api.AppManagerException;

/** A failed preparation of an application's update. */
public class ApplicationPreparationException extends AppManagerException {
}
