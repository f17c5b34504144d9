// Stand-in for React Native's autolinked PackageList (an engine that can't be had here): no autolinked packages, a
// list the caller may add to.
package com.facebook.react;

import com.facebook.react.defaults.DefaultReactNativeHost;

import java.util.ArrayList;
import java.util.List;

public final class PackageList {
    private final DefaultReactNativeHost host;

    public PackageList(DefaultReactNativeHost host) {
        this.host = host;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
