/* Stand-in for the outside gears library: runs an action with a given context class loader. */
package com.e1c.chassis.gears.classloader;

import java.util.function.Function;

public class ContextClassLoaderTemplate {
    private final ClassLoader classLoader;

    public ContextClassLoaderTemplate(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Object execute(Function<ClassLoader, Object> action) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(classLoader);
        try {
            return action.apply(classLoader);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
