// Stand-in for React Native's DefaultReactNativeHost (an engine that can't be had here): holds the host's settings.
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Unlike React Native's host, builds no ReactInstanceManager from these settings.
 */
public abstract class DefaultReactNativeHost {
    private final Application application;

    protected DefaultReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public abstract String getJSMainModuleName();

    public abstract boolean getUseDeveloperSupport();

    public abstract List<ReactPackage> getPackages();

    public String getJSBundleFile() {
        return null;
    }

    public Boolean isHermesEnabled() {
        return null;
    }

    public boolean isNewArchEnabled() {
        return false;
    }
}
