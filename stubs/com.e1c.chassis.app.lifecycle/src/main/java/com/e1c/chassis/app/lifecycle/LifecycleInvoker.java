/*
 * Stand-in for the outside lifecycle runtime: runs the beans' @Activate methods of group
 * InfrastructureComponents-Init before the web server opens its port and those of
 * InfrastructureComponents-Serve once the context is refreshed; @Deactivate in reverse on close.
 */
package com.e1c.chassis.app.lifecycle;

import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class LifecycleInvoker implements SmartLifecycle {
    static final String INIT = "InfrastructureComponents-Init";
    static final String SERVE = "InfrastructureComponents-Serve";

    private final ConfigurableApplicationContext context;
    private volatile boolean running;
    private boolean serving;

    public LifecycleInvoker(ConfigurableApplicationContext context) {
        this.context = context;
    }

    /** Runs before the web server starts, which has a higher phase. */
    @Override
    public int getPhase() {
        return Integer.MIN_VALUE + 1;
    }

    @Override
    public void start() {
        invoke(Activate.class, INIT, false);
        running = true;
    }

    @Override
    public void stop() {
        running = false;
        invoke(Deactivate.class, INIT, true);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @EventListener
    public synchronized void onRefreshed(ContextRefreshedEvent event) {
        if (event.getApplicationContext() == context && !serving) {
            serving = true;
            invoke(Activate.class, SERVE, false);
        }
    }

    @EventListener
    public synchronized void onClosed(ContextClosedEvent event) {
        if (event.getApplicationContext() == context && serving) {
            serving = false;
            invoke(Deactivate.class, SERVE, true);
        }
    }

    private void invoke(Class<? extends Annotation> marker, String group, boolean reverse) {
        List<Runnable> calls = new ArrayList<>();
        ConfigurableListableBeanFactory beanFactory = context.getBeanFactory();
        for (String name : beanFactory.getSingletonNames()) {
            Object bean = beanFactory.getSingleton(name);
            ReflectionUtils.doWithMethods(AopUtils.getTargetClass(bean), method -> {
                LifecycleGroup lifecycleGroup = method.getAnnotation(LifecycleGroup.class);
                if (method.isAnnotationPresent(marker) && lifecycleGroup != null && group.equals(lifecycleGroup.value())) {
                    calls.add(() -> call(bean, method));
                }
            });
        }
        if (reverse) {
            Collections.reverse(calls);
        }
        calls.forEach(Runnable::run);
    }

    private static void call(Object bean, Method method) {
        ReflectionUtils.makeAccessible(method);
        ReflectionUtils.invokeMethod(method, bean);
    }
}
