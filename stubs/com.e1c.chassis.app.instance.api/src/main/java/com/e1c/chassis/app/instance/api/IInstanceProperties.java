/* Stand-in for the outside instance library: properties of this server instance. */
package com.e1c.chassis.app.instance.api;

public interface IInstanceProperties {
    boolean isQuiet();

    boolean showFailureDetailsToUser();
}
