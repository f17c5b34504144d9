// Stand-in for React Native's WritableMap (an engine that can't be had here): a map that native code fills for JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putInt(String key, int value);
}
