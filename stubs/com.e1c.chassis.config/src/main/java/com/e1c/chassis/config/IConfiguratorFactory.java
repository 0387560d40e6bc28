/* Stand-in for the outside configuration library: typed configurations by name. */
package com.e1c.chassis.config;

public interface IConfiguratorFactory {
    <T> IConfigurator<T> getConfigurator(String name, Class<T> type);
}
