// Stand-in for React Native's ReactContext (an engine that can't be had here): a JS module's calls go to the instance.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;

import jsruntime.JsInstance;

public class ReactContext extends ContextWrapper {
    private JsInstance instance;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(JsInstance instance) {
        this.instance = instance;
    }

    public boolean hasActiveReactInstance() {
        return instance != null && instance.hasStarted();
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[] {moduleInterface}, (proxy, method, args) -> {
                    if (!hasActiveReactInstance()) {
                        throw new IllegalStateException("No active React instance");
                    }
                    // Passes the raw argument array, where React Native first converts it with
                    // Arguments.fromJavaArgs.
                    instance.callFunction(moduleInterface.getSimpleName(), method.getName(), args);
                    return null;
                }));
    }
}
