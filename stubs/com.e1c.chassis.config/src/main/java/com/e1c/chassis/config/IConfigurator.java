/* Stand-in for the outside configuration library: one typed configuration. */
package com.e1c.chassis.config;

public interface IConfigurator<T> {
    T getConfig();
}
