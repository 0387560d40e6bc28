/* Stand-in for the outside host server: a web application that the host serves. */
package com.e1c.g5rt.server.http.server.webapps;

public interface WebApplication {
    WebAppDescriptor createWebAppDescriptor();
}
