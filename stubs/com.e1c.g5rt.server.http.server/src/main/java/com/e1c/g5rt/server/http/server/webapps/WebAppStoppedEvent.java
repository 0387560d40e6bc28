/* Stand-in for the outside host server: published when a web application has stopped. */
package com.e1c.g5rt.server.http.server.webapps;

import org.springframework.context.ApplicationEvent;

public class WebAppStoppedEvent extends ApplicationEvent {
    public WebAppStoppedEvent(Object source, String name) {
        super(source);
    }
}
