/* Stand-in for the outside configuration library: binds the settings under the name to the type. */
package com.e1c.chassis.config;

import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class SettingsConfiguratorFactory implements IConfiguratorFactory {
    private final Environment environment;

    public SettingsConfiguratorFactory(Environment environment) {
        this.environment = environment;
    }

    @Override
    public <T> IConfigurator<T> getConfigurator(String name, Class<T> type) {
        T config = Binder.get(environment).bindOrCreate(name, type);
        return () -> config;
    }
}
