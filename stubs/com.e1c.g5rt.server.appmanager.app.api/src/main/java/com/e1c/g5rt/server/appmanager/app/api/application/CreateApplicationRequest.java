// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a request to create an application from a project archive.
package com.e1c.g5rt.server.appmanager.app.api.application;

/** A request to create an application from a project archive; CreateApplicationRequestImpl.Builder makes one. */
public interface CreateApplicationRequest {
}
