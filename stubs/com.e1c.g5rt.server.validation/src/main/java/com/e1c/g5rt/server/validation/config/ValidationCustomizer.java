/* Stand-in for the outside validation library: a bean that registers rule chains with the configurer at startup. */
package com.e1c.g5rt.server.validation.config;

import org.springframework.context.ApplicationContext;

public interface ValidationCustomizer {
    void customize(ApplicationContext applicationContext, ValidationConfigurer configurer);
}
